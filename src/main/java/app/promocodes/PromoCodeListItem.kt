package app.promocodes

/**
 * Discount and expiration date are held as strings, ready for display.
 */
data class PromoCodeListItem(
    val promoCode: String,
    val discount: String,
    val isBurn: Boolean,
    val expirationDate: String,
    val isEnabled: Boolean
) {
    /** The promo cards read the same flag under this name. */
    val isActive: Boolean get() = isEnabled
}
