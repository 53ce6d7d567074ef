package ru.altavan.feature_splash.domain.entity

/**
 * Представляет собой сущность сообщения для заглушки в приложении.
 *
 *
 * @property textEng текст сообщения на английском языке.
 * @property textRu текст сообщения на русском языке.
 * @property textUa текст сообщения на украинском языке.
 * @property textKz текст сообщения на казахском языке.
 */
data class SplashMessage(
    val textEng: String,
    val textRu: String,
    val textUa: String,
    val textKz: String
)
