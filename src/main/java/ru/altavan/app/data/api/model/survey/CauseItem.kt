/*
 * Holds one selectable survey cause that Gson maps from snake_case JSON keys, with a
 * comment-required flag and four text variants.
 */
package ru.altavan.app.data.api.model.survey

import com.google.gson.annotations.SerializedName

data class CauseItem(
    @SerializedName("rating_id") val ratingId: String,
    @SerializedName("need_comment") val needComment: Boolean,
    @SerializedName("text_en") val textEn: String,
    @SerializedName("text_kz") val textKz: String,
    @SerializedName("text_ru") val textRu: String,
    @SerializedName("text_ua") val textUa: String,
    val transport: List<String> = emptyList(),
    val ratings: List<Int> = emptyList(),
)
