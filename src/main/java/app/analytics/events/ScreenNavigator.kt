/*
 * Declares navigation between payment screens: opening and closing screens, checking whether a
 * screen is open or reachable, handling deep links, locking navigation and observing a screen's
 * promo result.
 */
package app.analytics.events

import app.payment.model.PaymentScreen
import io.reactivex.Single
import promo3.PromoOffer

/**
 * Операции навигации и управления экранами
 */
interface ScreenNavigator {
    fun handleDeepLink(deepLink: String): Boolean
    fun isScreenOpen(screen: PaymentScreen): Boolean
    fun closeScreen()
    fun canNavigateTo(screen: PaymentScreen): Boolean
    fun observeScreenResult(screen: PaymentScreen): Single<PromoOffer>
    fun isNavigationLocked(): Boolean
    fun openScreen(screen: PaymentScreen)
    fun setRetryDelay(time: Int)
}
