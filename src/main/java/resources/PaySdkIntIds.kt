package resources

/**
 * Drawable ids of the pay SDK UI kit read by name, each the id of the resource of that name.
 */
object PaySdkIntIds {
    val PaySdkBadgePromo = R.drawable.pay_sdk_badge_promo
    val cashbackIcon = R.drawable.cashback_icon
    val cashbackUnavailableIcon = R.drawable.cashback_unavailable_icon
}
