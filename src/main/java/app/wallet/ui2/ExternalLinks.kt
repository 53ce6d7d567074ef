package app.wallet.ui2

import ru.altavan.app.R

/**
 * Package names and links of the payment apps a wallet top-up hands over to, as string resources.
 */
object ExternalLinks {
    val KASPI_PACKAGE: Int = R.string.wallet_kaspi_package
    /** Opens Kaspi at the payment when the app is installed. */
    val linkWhenInstalled: Int = R.string.wallet_kaspi_link_installed
    /** The store page of Kaspi when the app is missing. */
    val linkWhenNotInstalled: Int = R.string.wallet_kaspi_link_not_installed
    /** Used when no app can open the chosen Kaspi link. */
    val fallbackLink: Int = R.string.wallet_kaspi_link_fallback
    /** The store page of QPay. */
    val QPAY_LINK: Int = R.string.wallet_qpay_link
    val SLICK_PAY_PACKAGE: Int = R.string.wallet_slick_pay_package
    /** The store page of Slick Pay, opened when the app is missing. */
    val SLICK_PAY_URL: Int = R.string.wallet_slick_pay_url
}
