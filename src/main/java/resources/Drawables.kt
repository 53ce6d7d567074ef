package resources

/**
 * Drawable ids read by name, each the id of the resource of that name.
 */
object Drawables {
    val close = R.drawable.close
    val fogZoneImage = R.drawable.fog_zone_image
    val restrictedZoneImage = R.drawable.restricted_zone_image
    val statusAndPaymentHeader = R.drawable.status_and_payment_header
}
