/*
 * Wraps the list of ModelOrderRule entries returned in one response.
 */
package ru.altavan.app.data.api.model

data class ModelOrderRulesResponse(
    val entries: List<ModelOrderRule>
)
