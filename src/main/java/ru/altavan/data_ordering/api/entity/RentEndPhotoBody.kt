/*
 * Request body pairing an order id with an image encoded as Base64 text.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

data class RentEndPhotoBody(
    @SerializedName("orderId")
    val orderId: String,
    @SerializedName("imgDataBase64")
    val imgDataBase64: String,
)
