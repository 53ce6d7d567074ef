/*
 * Holds one splash message as four text variants, all required and non-null.
 */
package ru.altavan.feature_mts_splash_screen_impl.domain.entity

data class SplashMessage(
    val textEng: String,
    val textRu: String,
    val textUa: String,
    val textKz: String
)
