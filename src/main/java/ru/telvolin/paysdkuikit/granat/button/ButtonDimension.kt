/*
 * Pairs each button dimension with a size and a corner radius resource id, and maps a stored
 * integer back to a dimension.
 */
package ru.telvolin.paysdkuikit.granat.button

import androidx.annotation.DimenRes
import resources.GranatDimens

enum class ButtonDimension(@DimenRes val size: Int, @DimenRes val cornerRadius: Int) {
    /**
     * EXTRA_SMALL and SMALL share the same corner radius resource.
     */
    EXTRA_SMALL(
        GranatDimens.g_button_size_xsmall,
        GranatDimens.g_button_size_radius_small
    ),
    SMALL(GranatDimens.g_button_size_small, GranatDimens.g_button_size_radius_small),
    MEDIUM(GranatDimens.g_button_size_medium, GranatDimens.g_button_size_radius_medium),
    LARGE(GranatDimens.g_button_size_large, GranatDimens.g_gcore_button_radius_large),
    EXTRA_LARGE(GranatDimens.g_button_size_xlarge, GranatDimens.g_gcore_button_radius_xlarge);

    companion object {
        fun fromOrdinal(ordinal: Int): ButtonDimension {
            // Ordinals 0 to 4 map in declaration order; any other value gives SMALL.
            return values().firstOrNull { it.ordinal == ordinal } ?: SMALL
        }
    }
}
