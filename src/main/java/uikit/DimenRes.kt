/*
 * Exposes the UI kit's R.dimen ids under property names so that code can read a dimension id by
 * name. Each property holds only the id; whoever uses it reads the actual size from resources.
 */
package uikit

/**
 * Dimension ids read by name, each the id of the resource of that name.
 */
object DimenRes {
    val badgePaddingHorizontal = R.dimen.badgePaddingHorizontal
    val badgePaddingVertical = R.dimen.badgePaddingVertical
    val badgeRadius = R.dimen.badgeRadius
    val dividerCornerRadius = R.dimen.dividerCornerRadius
    val dividerCutoutHeight = R.dimen.dividerCutoutHeight
    val dividerHeight = R.dimen.dividerHeight
    val iconSize = R.dimen.iconSize
    val iconSpacing = R.dimen.iconSpacing
    val paymentHeaderTopPadding = R.dimen.paymentHeaderTopPadding
    val resultHeaderBottomPadding = R.dimen.resultHeaderBottomPadding
    val searchVerticalPadding = R.dimen.searchVerticalPadding
    val thumbPadding = R.dimen.thumbPadding
    val thumbSize = R.dimen.thumbSize
    val trackHeight = R.dimen.trackHeight
    val trackWidth = R.dimen.trackWidth
}
