/*
 * Names the visual variants of a button and resolves, for each variant, the resource ids for
 * background, stroke, icon tint and text. Each getter is a when over this, so the four lookups are
 * independent and can be called in any order. fromOrdinal restores a variant from an integer.
 */
package ru.telvolin.paysdkuikit.granat.button

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import resources.GranatColors
import resources.GranatDrawables

/**
 * GHOST is declared before SECONDARY_INVERTED, so ordinal 3 is GHOST; reordering the constants
 * changes what fromOrdinal returns for stored values.
 */
enum class ButtonStyle {
    PRIMARY,
    PRIMARY_ALTERNATIVE,
    SECONDARY,
    GHOST,
    SECONDARY_INVERTED,
    SECONDARY_NEGATIVE,
    SECONDARY_NEGATIVE_INVERTED,
    ALWAYS_WHITE,
    BLUR;

    @ColorRes
    fun getBackgroundColor(): Int {
        // This when lists every constant and has no else, so adding a constant forces a new branch
        // here at compile time.
        return when (this) {
            PRIMARY -> GranatColors.g_button_background_primary
            PRIMARY_ALTERNATIVE -> GranatColors.g_button_background_primary_alternative
            SECONDARY, SECONDARY_NEGATIVE -> GranatColors.g_button_background_secondary
            SECONDARY_INVERTED, SECONDARY_NEGATIVE_INVERTED -> GranatColors.g_button_background_secondary_inverted
            ALWAYS_WHITE -> GranatColors.g_button_text_primary
            BLUR -> GranatColors.g_button_background_blur
            GHOST -> GranatColors.g_button_background_ghost
        }
    }

    @ColorRes
    fun getStrokeColor(): Int {
        return when (this) {
            PRIMARY, BLUR -> GranatColors.g_button_text_primary
            PRIMARY_ALTERNATIVE -> GranatColors.g_button_text_primary_alternative
            SECONDARY_NEGATIVE, SECONDARY_NEGATIVE_INVERTED -> GranatColors.g_button_stroke_secondary_negative
            ALWAYS_WHITE -> GranatColors.g_button_stroke_always_white
            else -> GranatColors.g_button_stroke_secondary
        }
    }

    /**
     * Unlike the other getters, this returns a drawable resource id, so it must be resolved as a
     * drawable, not as a color.
     */
    @DrawableRes
    fun getIconTint(): Int {
        return when (this) {
            PRIMARY, BLUR -> GranatDrawables.g_button_icon_tint_primary
            PRIMARY_ALTERNATIVE -> GranatDrawables.g_button_icon_tint_primary_alternative
            SECONDARY_NEGATIVE, SECONDARY_NEGATIVE_INVERTED -> GranatDrawables.g_button_icon_tint_secondary_negative
            ALWAYS_WHITE -> GranatDrawables.g_button_icon_tint_always_white
            else -> GranatDrawables.g_button_icon_tint_secondary
        }
    }

    @ColorRes
    fun getTextColor(): Int {
        return when (this) {
            PRIMARY, BLUR -> GranatColors.g_button_text_primary
            PRIMARY_ALTERNATIVE -> GranatColors.g_button_text_primary_alternative
            SECONDARY_NEGATIVE, SECONDARY_NEGATIVE_INVERTED -> GranatColors.g_button_text_secondary_negative
            ALWAYS_WHITE -> GranatColors.g_button_text_always_white
            else -> GranatColors.g_button_text_secondary
        }
    }

    companion object {
        fun fromOrdinal(ordinal: Int): ButtonStyle {
            // An unknown ordinal, such as 9 or -1, gives PRIMARY.
            return values().firstOrNull { it.ordinal == ordinal } ?: PRIMARY
        }
    }
}
