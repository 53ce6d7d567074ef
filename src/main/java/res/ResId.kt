/*
 * Maps property names to drawable resource ids, so callers pass an Int to a drawable loader
 * instead of naming R directly. The object shares its name with resources.ResId, whose entries
 * differ, so the import's package decides which set of drawables a caller gets.
 */
package res

/**
 * Drawable ids read by name, each the id of the resource of that name.
 */
object ResId {
    val bnpl_details_icon_four = R.drawable.bnpl_details_icon_four
    val bnpl_details_icon_one = R.drawable.bnpl_details_icon_one
    val bnpl_details_icon_three = R.drawable.bnpl_details_icon_three
    val bnpl_details_icon_two = R.drawable.bnpl_details_icon_two
    val contact_placeholder = R.drawable.contact_placeholder
    val ic_app_not_found = R.drawable.ic_app_not_found
    val ic_bank_unavailable = R.drawable.ic_bank_unavailable
    val ic_payment_failure = R.drawable.ic_payment_failure
    /**
     * The camelCase properties read the snake_case resource of the same words; for example,
     * nfcScanReady reads nfc_scan_ready.
     */
    val nfcScanReady = R.drawable.nfc_scan_ready
    val nfcScanUnavailable = R.drawable.nfc_scan_unavailable
    val placeholder = R.drawable.placeholder
    val providerCity = R.drawable.provider_city
    val providerHome = R.drawable.provider_home
    val providerInteractiveTv = R.drawable.provider_interactive_tv
    val providerMobile = R.drawable.provider_mobile
    val providerSatellite = R.drawable.provider_satellite
}
