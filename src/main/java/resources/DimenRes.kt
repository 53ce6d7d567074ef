package resources

/**
 * Dimension ids read by name, each the id of the resource of that name.
 */
object DimenRes {
    val backgroundPadding = R.dimen.backgroundPadding
    val badgeDrawablePadding = R.dimen.badgeDrawablePadding
    val badgeSpacing = R.dimen.badgeSpacing
    val iconPadding = R.dimen.iconPadding
    val imageRadiusLarge = R.dimen.imageRadiusLarge
    val imageRadiusSmall = R.dimen.imageRadiusSmall
    val imageSizeLarge = R.dimen.imageSizeLarge
    val imageSizeSmall = R.dimen.imageSizeSmall
    val sliceSpacing = R.dimen.sliceSpacing
    val suffix_margin = R.dimen.suffix_margin
}
