/*
 * Pairs each button color scheme with a background and a text color resource id, and maps a stored
 * integer back to a scheme.
 */
package ru.telvolin.paysdkuikit.granat.button

import androidx.annotation.ColorRes
import resources.GranatColors

enum class ButtonColorScheme(
    @ColorRes val backgroundColor: Int,
    @ColorRes val textColor: Int
) {
    PRIMARY(GranatColors.g_button_background_primary, GranatColors.g_button_text_secondary),
    PRIMARY_ALTERNATIVE(
        GranatColors.g_button_background_primary_alternative,
        GranatColors.g_button_text_secondary
    ),
    SECONDARY(GranatColors.g_button_background_secondary, GranatColors.g_button_text_secondary),
    SECONDARY_INVERTED(
        GranatColors.g_button_background_secondary_inverted,
        GranatColors.g_button_text_secondary
    ),
    /**
     * GHOST uses the platform transparent color, so no fill is drawn behind the text.
     */
    GHOST(android.R.color.transparent, GranatColors.g_button_text_secondary),
    BLUR(GranatColors.g_button_background_blur, GranatColors.g_button_text_primary);

    companion object {
        fun fromOrdinal(ordinal: Int): ButtonColorScheme {
            // An unknown ordinal, such as 6 or -1, yields PRIMARY instead of throwing.
            return values().firstOrNull { it.ordinal == ordinal } ?: PRIMARY
        }
    }
}
