/*
 * Gathers dimension resource ids from the app's R class into one object for this package's views.
 * Values are Int ids, and Resources.getDimension or getDimensionPixelSize turns one into pixels
 * for the current density.
 */
package payment.ui2

import ru.altavan.app.R

/**
 * Dimension ids read by name, each the id of the resource of that name.
 */
object DimenRes {
    val borderWidth = R.dimen.borderWidth
    val cornerRadius = R.dimen.cornerRadius
    val defaultCornerRadius = R.dimen.defaultCornerRadius
    val infoIconLeftMargin = R.dimen.infoIconLeftMargin
    val infoIconSize = R.dimen.infoIconSize
    val innerInset = R.dimen.innerInset
    val paddingTop = R.dimen.paddingTop
    /**
     * These keep the resource's snake_case name as the property name, unlike the camelCase ones
     * around them.
     */
    val radius_corner_secondary = R.dimen.radius_corner_secondary
    val radius_elevated = R.dimen.radius_elevated
    val radius_field = R.dimen.radius_field
    val radius_rounded_secondary = R.dimen.radius_rounded_secondary
    val radius_secondary = R.dimen.radius_secondary
    val radius_shape = R.dimen.radius_shape
    val sliceHeight = R.dimen.sliceHeight
    val sliceSpacing = R.dimen.sliceSpacing
    /**
     * Property and resource names differ here: snackbarBottomMargin reads snackbar_bottom_margin,
     * and toastMarginBottom below reads toast_margin_bottom.
     */
    val snackbarBottomMargin = R.dimen.snackbar_bottom_margin
    val snackbarCornerRadius = R.dimen.snackbarCornerRadius
    val strokeWidth = R.dimen.strokeWidth
    val titleTopMargin = R.dimen.titleTopMargin
    val toastMarginBottom = R.dimen.toast_margin_bottom
    val tooltipAnchorSpacing = R.dimen.tooltipAnchorSpacing
    val tooltipCornerRadius = R.dimen.tooltipCornerRadius
    val tooltipPaddingLeftBottom = R.dimen.tooltipPaddingLeftBottom
    val tooltipPaddingTopRight = R.dimen.tooltipPaddingTopRight
    val tooltipScreenOffset = R.dimen.tooltipScreenOffset
}
