/*
 * Two-letter ISO 639-1 language codes as string constants. Several constant names use a country
 * rather than the language.
 */
package ru.altavan.app.utils

object LanguageCodes {

    const val ARMENIAN_639_CODE = "hy"
    const val RUSSIA_639_CODE = "ru"
    const val UKRAINE_639_CODE = "uk"
    const val KAZAKHSTAN_639_CODE = "kk"
    const val ENGLISH_639_CODE = "en"
    const val GEORGIAN_639_CODE = "ka"
    const val AZERBAIJAN_639_CODE = "az"
    const val KYRGYZSTAN_639_CODE = "ky"
    const val SERBIAN_639_CODE = "sr"
}
