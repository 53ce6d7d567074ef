/*
 * Holds one activation info card parsed by Gson from the "cards_texts" JSON, with an image, a
 * time, a title in four languages, a priority used as a text sort key and a transport type used
 * for filtering.
 */
package ru.altavan.app.ui.main.ride.activation.domain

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
