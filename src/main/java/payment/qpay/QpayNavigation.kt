/*
 * Defines the navigation targets; only OpenQpayWallet carries data, a redirect URL.
 */
package payment.qpay

sealed class QpayNavigation {
    object Home : QpayNavigation()
    object Back : QpayNavigation()
    object Close : QpayNavigation()
    data class OpenQpayWallet(val redirectUrl: String) : QpayNavigation()
}
