/*
 * Gson-mapped request body holding an order id, a rating type and value, and lists of rating ids
 * and comments, all nullable.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

data class HappinessRequestBody(
    @SerializedName("typeRating")
    val typeRating: String?,

    @SerializedName("orderId")
    val orderId: String?,

    @SerializedName("rating")
    val rating: Int?,

    @SerializedName("ratingIds")
    val ratingIds: List<String>?,

    @SerializedName("comments")
    val comments: List<String>?
)
