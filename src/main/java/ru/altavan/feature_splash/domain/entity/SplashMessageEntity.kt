package ru.altavan.feature_splash.domain.entity

import com.google.gson.annotations.SerializedName

/**
 * Представляет собой сущность сообщения для экрана заглушки в приложении.
 *
 * @property textEng Текст сообщения на английском языке.
 * @property textRu Текст сообщения на русском языке.
 * @property textKz Текст сообщения на казахском языке. Может быть null, если текст не предусмотрен на данном языке.
 * @property textUa Текст сообщения на украинском языке. Может быть null, если текст не предусмотрен на данном языке.
 */
data class SplashMessageEntity(
    @SerializedName("textEng")
    val textEng: String,
    @SerializedName("textRu")
    val textRu: String,
    @SerializedName("textUa")
    val textUa: String?,
    @SerializedName("textKz")
    val textKz: String?,
)
