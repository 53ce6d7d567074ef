/*
 * Exposes a URL and a payment screen for sharing.
 */
package data.share

import app.payment.model.PaymentScreen

interface ShareInfoProvider {

    val url: String

    fun getShareInfo(): PaymentScreen
}
