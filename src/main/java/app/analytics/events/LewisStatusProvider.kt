package app.analytics.events

/**
 * The Lewis top-up state of the current session: where the top-up runs, whether it is blocked,
 * and the session id the SBP bank list is loaded for.
 */
interface LewisStatusProvider {
    fun getSessionId(): String
    fun getTopUpState(): LewisTopUpMode
    fun isTopUpBlocked(): Boolean
}
