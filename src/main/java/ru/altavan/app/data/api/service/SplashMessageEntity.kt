/*
 * Gson model of one splash message's per-language texts; textEng and textRu are declared non-null,
 * textUa and textKz nullable.
 */
package ru.altavan.app.data.api.service

import com.google.gson.annotations.SerializedName

data class SplashMessageEntity(
    @SerializedName("textEng")
    val textEng: String,
    @SerializedName("textRu")
    val textRu: String,
    @SerializedName("textUa")
    val textUa: String?,
    @SerializedName("textKz")
    val textKz: String?
) {
}
