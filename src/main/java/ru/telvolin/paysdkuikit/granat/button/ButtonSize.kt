/*
 * Bundles, for each button size, the resource ids a button needs to lay out its text, icon, loader
 * and price padding. Each constant fixes nine ids that are referenced statically, so the enum
 * holds no mutable state. fromOrdinal turns a stored integer back into a size.
 */
package ru.telvolin.paysdkuikit.granat.button

import androidx.annotation.DimenRes
import androidx.annotation.StyleRes
import resources.GranatDimens
import resources.GranatStyles

/**
 * Every property is a resource id, not a pixel value, so callers must resolve it through Resources
 * before using it.
 */
enum class ButtonSize(
    @DimenRes
    val lineHeight: Int,
    @DimenRes
    val cornerRadius: Int,
    @StyleRes
    val textStyle: Int,
    @DimenRes
    val drawablePadding: Int,
    @DimenRes
    val drawableSize: Int,
    @DimenRes
    val loaderSize: Int,
    @DimenRes
    val horizontalTextPadding: Int,
    @DimenRes
    val verticalTextPadding: Int,
    @DimenRes
    val priceTextPadding: Int
) {
    SMALL(
        lineHeight = GranatDimens.g_button_line_height_small,
        cornerRadius = GranatDimens.g_gcore_button_radius_small,
        textStyle = GranatStyles.g_button_text_style_small,
        drawablePadding = GranatDimens.g_button_drawable_margin_small,
        drawableSize = GranatDimens.g_button_drawable_size_small,
        loaderSize = GranatDimens.g_button_loader_size_small,
        horizontalTextPadding = GranatDimens.g_button_horizontal_padding_small,
        verticalTextPadding = GranatDimens.g_button_vertical_padding_small,
        priceTextPadding = GranatDimens.g_button_price_padding_small
    ),
    MEDIUM(
        lineHeight = GranatDimens.g_button_line_height_medium,
        cornerRadius = GranatDimens.g_gcore_button_radius_medium,
        textStyle = GranatStyles.g_button_text_style_medium,
        drawablePadding = GranatDimens.g_button_drawable_margin_medium,
        drawableSize = GranatDimens.g_button_drawable_size_medium,
        loaderSize = GranatDimens.g_button_loader_size_medium,
        horizontalTextPadding = GranatDimens.g_button_horizontal_padding_medium,
        verticalTextPadding = GranatDimens.g_button_vertical_padding_medium,
        priceTextPadding = GranatDimens.g_button_price_padding_medium
    ),
    /**
     * LARGE reuses the medium line height, corner radius, text style, drawable margin and loader
     * size. Only the drawable size and the horizontal, vertical and price paddings differ from
     * MEDIUM.
     */
    LARGE(
        lineHeight = GranatDimens.g_button_line_height_medium,
        cornerRadius = GranatDimens.g_gcore_button_radius_medium,
        textStyle = GranatStyles.g_button_text_style_medium,
        drawablePadding = GranatDimens.g_button_drawable_margin_medium,
        drawableSize = GranatDimens.g_button_drawable_size_large,
        loaderSize = GranatDimens.g_button_loader_size_medium,
        horizontalTextPadding = GranatDimens.g_button_horizontal_padding_large,
        verticalTextPadding = GranatDimens.g_button_vertical_padding_large,
        priceTextPadding = GranatDimens.g_button_price_padding_large
    );

    companion object {
        /**
         * Ordinals 0, 1 and 2 give SMALL, MEDIUM and LARGE; anything else, such as 3 or -1, gives
         * SMALL.
         */
        fun fromOrdinal(ordinal: Int): ButtonSize {
            return values().firstOrNull { it.ordinal == ordinal } ?: SMALL
        }
    }
}
