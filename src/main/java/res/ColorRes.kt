package res

/**
 * Colour resource ids read by name, each the id of the resource of that name.
 */
object ColorRes {
    val backgroundDisabled = R.color.backgroundDisabled
    val badgePlainBackground = R.color.badgePlainBackground
    val cardTypeWhiteTint = R.color.cardTypeWhiteTint
    val iconGreyscale = R.color.iconGreyscale
    val newCardBackground = R.color.newCardBackground
    val promo_banner_background = R.color.promo_banner_background
    val shimmer = R.color.shimmer
    val textDefault = R.color.textDefault
    val textDisabled = R.color.textDisabled
    val textError = R.color.textError
}
