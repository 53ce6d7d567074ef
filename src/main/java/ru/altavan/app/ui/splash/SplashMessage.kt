/*
 * One message in four languages; SplashMessagesAdapter picks the field by locale.
 */
package ru.altavan.app.ui.splash

data class SplashMessage(
    val textEng: String,
    val textRu: String,
    val textUa: String,
    val textKz: String
)
