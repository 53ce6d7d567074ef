/*
 * Runs the tracker's cookie matcher, then logs verbosely once match returns.
 */
package ru.telvolin.analytics.sdk2

import ru.telvolin.analytics.sdk2.logger.Logger

internal class CookieMatchLambda(private val tracker: MaEventTracker) {
    suspend operator fun invoke() {
        tracker.cookieMatcher.match()
        Logger.v("MA_TRACKER", "On match cookie")
    }
}
