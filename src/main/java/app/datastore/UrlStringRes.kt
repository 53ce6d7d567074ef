package app.datastore

import androidx.annotation.StringRes
import ru.altavan.app.R

/**
 * The string resources a receipt's web address is built from (ReceiptUrlBuilder): the scheme
 * prefix and the base domain with the region feature on or off.
 */
object UrlStringRes {
    @StringRes
    val urlPrefix: Int = R.string.receipt_url_prefix

    @StringRes
    val enabledDomain: Int = R.string.receipt_enabled_domain

    @StringRes
    val defaultDomain: Int = R.string.receipt_default_domain
}
