package resources

/**
 * Colour resource ids read by name, each the id of the resource of that name.
 */
object ColorRes {
    val backgroundDisabled = R.color.backgroundDisabled
    val iconTint = R.color.iconTint
    val iconTintWithBackground = R.color.iconTintWithBackground
    val richBadgeText = R.color.richBadgeText
    val textDefault = R.color.textDefault
    val textDisabled = R.color.textDisabled
    val textError = R.color.textError
}
