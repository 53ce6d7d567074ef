/*
 * Gson model of a custom hCaptcha theme. The @SerializedName keys produce JSON shaped as palette
 * with mode, primary.main, warn.main and text.heading/body. When built from Kotlin, mode defaults
 * to "light" if it is not passed.
 */
package ru.altavan.feature_auth.impl.presentation.hCaptcha.entity

import com.google.gson.annotations.SerializedName

data class HCaptchaCustomTheme(
    @SerializedName("palette")
    val palette: Palette
) {

    data class Palette(
        @SerializedName("mode")
        val mode: String = "light",

        @SerializedName("primary")
        val primary: Primary,

        @SerializedName("warn")
        val warn: Warn,

        @SerializedName("text")
        val text: Text,
    ) {

        data class Primary(
            @SerializedName("main")
            val main: String
        )

        data class Warn(
            @SerializedName("main")
            val main: String
        )

        data class Text(
            @SerializedName("heading")
            val heading: String,

            @SerializedName("body")
            val body: String
        )
    }
}
