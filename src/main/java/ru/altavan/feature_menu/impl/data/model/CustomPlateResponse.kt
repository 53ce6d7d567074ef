/*
 * Gson fills these five nullable fields from a plate's JSON object, reading each from the key of
 * the same name, so any absent key leaves its field null.
 */
package ru.altavan.feature_menu.impl.data.model

import com.google.gson.annotations.SerializedName

data class CustomPlateResponse(
    @SerializedName("title")
    val title: String?,
    @SerializedName("subtitles")
    val subtitles: List<String>?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("typeLink")
    val typeLink: String?,
    @SerializedName("link")
    val link: String?
)
