/*
 * Names the design color tokens and binds each one to a color resource id. ColorValue.TokenColor
 * refers to a token, and the theme manager resolves that token to a color.
 */
package design.tokens

import colors.ColorRes

/**
 * An Android color resource id, not an ARGB color value.
 */
enum class ColorToken(
    val colorResId: Int
) {

    BACKGROUND_PRIMARY_ELEVATED(ColorRes.background_primary_elevated),

    BACKGROUND_SECONDARY(ColorRes.background_secondary),

    BACKGROUND_MODAL(ColorRes.background_modal),

    BACKGROUND_DIVIDER(ColorRes.background_divider),

    TEXT_PRIMARY(ColorRes.text_primary),

    TEXT_SECONDARY(ColorRes.text_secondary),

    ACCENT_ACTIVE(ColorRes.accent_active),

    BUTTON_PRIMARY_BACKGROUND(ColorRes.button_primary_background),

    BUTTON_PRIMARY_TEXT(ColorRes.button_primary_text),

    BUTTON_SECONDARY_BACKGROUND(ColorRes.button_secondary_background),

    BUTTON_SECONDARY_TEXT(ColorRes.button_secondary_text),

    CONTROL_PRIMARY_ACTIVE(ColorRes.control_primary_active)
}
