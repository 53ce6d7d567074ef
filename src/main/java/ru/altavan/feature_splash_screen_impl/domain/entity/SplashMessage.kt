/*
 * Holds one message as four strings, one per language field.
 */
package ru.altavan.feature_splash_screen_impl.domain.entity

data class SplashMessage(
    val textEng: String,
    val textRu: String,
    val textUa: String,
    val textKz: String
)
