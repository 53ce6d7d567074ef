/*
 * Carries one order's rating together with the chosen cause ids and comment strings.
 */
package ru.altavan.app.data.api.model.survey

data class HappinessRequestBody(
    val typeRating: String,
    val orderId: String,
    val rating: Int,
    val ratingIds: List<String>,
    val comments: List<String>,
)
