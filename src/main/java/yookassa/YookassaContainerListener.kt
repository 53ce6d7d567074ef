package yookassa

import mirpay.MirPayIntentHandler

/**
 * The Yookassa page's host (YookassaContainerFragment): opens a payment app's link, such as the
 * Mir Pay intent that the page asks for.
 */
interface YookassaContainerListener : MirPayIntentHandler {
    fun openYookassaUrl(url: String)

    override fun onMirPayIntent(url: String) = openYookassaUrl(url)
}
