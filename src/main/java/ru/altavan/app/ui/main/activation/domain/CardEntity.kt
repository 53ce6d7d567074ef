/*
 * Holds one activation card parsed by Gson, with an image, a time and titles in four languages,
 * plus priority and transport_type, which ActivationUseCaseImpl uses to filter and order cards.
 */
package ru.altavan.app.ui.main.activation.domain

import com.google.gson.annotations.SerializedName

data class CardEntity(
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
