/*
 * Sends a fixed purchase event name through the app-wide events logger held by App.
 */
package ru.altavan.app

object EventsLogger {

    private const val SUCCESS_PURCHASE = "Purchase was made"

    fun logPurchaseEvent() {
        App.appEventsLogger.logEvent(EventsLogger.SUCCESS_PURCHASE)
    }

}
