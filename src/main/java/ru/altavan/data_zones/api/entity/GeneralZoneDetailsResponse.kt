/*
 * Carries a zone's id, name, image URL and description as Gson parses them from a details payload.
 */
package ru.altavan.data_zones.api.entity

import com.google.gson.annotations.SerializedName

/**
 * Any field absent from the JSON stays null.
 */
data class GeneralZoneDetailsResponse(
    @SerializedName("id")
    val id: String?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("imgUrl")
    val imgUrl: String?,

    @SerializedName("description")
    val description: String?
)
