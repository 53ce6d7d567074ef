/*
 * Rating request for an order; typeRating defaults to "max5" when not given.
 */
package ru.altavan.app.data.api.model

data class RentRatingBody(
    val orderId: String,
    val typeRating: String = "max5",
    val rating: Int
)
