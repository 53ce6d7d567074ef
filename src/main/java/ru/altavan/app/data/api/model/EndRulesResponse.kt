/*
 * Pairs a bike model id with a rule id, both required.
 */
package ru.altavan.app.data.api.model

class EndRulesResponse(
    val bikeModelId: String,
    val ruleId: String
)
