/*
 * Readable names for R.dimen ids. Callers turn them into pixels for the current density, for
 * example with Resources.getDimensionPixelSize.
 */
package kw

import ru.altavan.app.R

/**
 * Dimension resource ids of the Yandex Pay views, read by name.
 */
object DimenResources {
    val iconPadding = R.dimen.ypay_back_icon_padding
    val iconSize = R.dimen.ypay_back_icon_size
    val switchMinWidth = R.dimen.ypay_switch_min_width
    val horizontalSpacing = R.dimen.ypay_split_horizontal_spacing
    val verticalSpacing = R.dimen.ypay_split_vertical_spacing
    val plusPointsRadius = R.dimen.ypay_plus_points_radius
    val plusPointsElevation = R.dimen.ypay_plus_points_elevation
    val plusPointsHorizontalPadding = R.dimen.ypay_plus_points_horizontal_padding
    val plusPointsVerticalPadding = R.dimen.ypay_plus_points_vertical_padding
    val spacing = R.dimen.ypay_snippet_spacing
}
