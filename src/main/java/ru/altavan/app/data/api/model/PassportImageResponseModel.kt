/*
 * Describes one passport image by path, with a nullable type and a quality flag named isGood.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

data class PassportImageResponseModel(
    @SerializedName("path")
    val path : String,
    @SerializedName("type")
    val type: PassportImageType?,
    @SerializedName("isGood")
    val isGood : Boolean
)
