/*
 * Holds a card description mapped by Gson from JSON: an image, a time, a title in each of four
 * languages, a priority and a transport type.
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName

/**
 * Unlike the other entities beside it, this class does not implement FlagrConfigValue.
 */
data class ActivationCardConfig(
    @SerializedName("image")
    val image: String,
    @SerializedName("time")
    val time: Int,
    @SerializedName("title_en")
    val textEng: String,
    @SerializedName("title_ru")
    val textRu: String,
    @SerializedName("title_kz")
    val textKz: String,
    @SerializedName("title_ua")
    val textUa: String,
    @SerializedName("priority")
    val priority: String,
    @SerializedName("transport_type")
    val transportType: String,
)
