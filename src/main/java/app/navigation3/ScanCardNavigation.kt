package app.navigation3

/**
 * Leaves the card scan screen: the scanner is opened from card entry, which reads what the scan
 * saved, so the router shows the card input screen again.
 */
fun EventTracker.trackEvent() = openCardInput()
