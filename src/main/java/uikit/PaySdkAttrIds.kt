package uikit

/**
 * Dimension ids of the pay SDK UI kit read by name, each the id of the resource of that name.
 */
object PaySdkAttrIds {
    val badgeCornerRadius = R.dimen.badgeCornerRadius
    val badgeHorizontalPadding = R.dimen.badgeHorizontalPadding
    val badgeIconSize = R.dimen.badgeIconSize
    val badgeVerticalPadding = R.dimen.badgeVerticalPadding
    val buttonIconSize = R.dimen.buttonIconSize
}
