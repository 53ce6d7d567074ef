package analytics

/**
 * Sends product analytics events to one tracker (AppMetrica, MTS Analytics, Amplitude) or, through
 * app.analytics.CompositeAnalyticsLogger, to all of them.
 * Only [logEvent] and [identify] are per tracker; the other calls are shapes of these two that
 * the screens use.
 */
interface AnalyticsLogger {

    suspend fun logEvent(event: String, parameters: Map<String, Any> = emptyMap())

    suspend fun identify(
        userId: String,
        phoneNumber: String,
        fullName: String,
        email: String,
        isSystemAnimationEnabled: Boolean
    )

    suspend fun sendEvent(event: String, parameters: Map<String, Any> = emptyMap()) =
        logEvent(event, parameters)

    suspend fun logEventWithParams(event: String, parameters: Map<String, Any>) =
        logEvent(event, parameters)

    suspend fun trackEvent(eventName: String, properties: Map<String, Any> = emptyMap()) =
        logEvent(eventName, properties)

    suspend fun logScreenView(screen: String, parameters: Map<String, Any> = emptyMap()) =
        logEvent(screen, parameters)

    suspend fun logScreen(screen: String) = logEvent(screen)

    suspend fun log(event: String, parameters: Map<String, Any> = emptyMap()) = logEvent(event, parameters)

    suspend fun identifyUser(
        userId: String,
        phoneNumber: String,
        fullName: String,
        email: String,
        isSystemAnimationEnabled: Boolean
    ) = identify(userId, phoneNumber, fullName, email, isSystemAnimationEnabled)

    /**
     * Start of the app with the install identifiers; isLat is the "limit ad tracking" state.
     */
    suspend fun logStartup(
        appsflyerId: String,
        locale: String,
        vasId: String,
        userId: String,
        isLat: Boolean
    ) = logEvent(EVENT_START_APP, identityParameters(appsflyerId, locale, userId, isLat) + (VAS_ID to vasId))

    /**
     * Logout; the identifiers are blank when the session was ended by the server.
     */
    suspend fun logLogout(
        appsflyerId: String,
        locale: String,
        userEmail: String,
        userId: String,
        isLat: Boolean
    ) = logEvent(EVENT_LOGOUT, identityParameters(appsflyerId, locale, userId, isLat) + (USER_EMAIL to userEmail))
}

private fun identityParameters(
    appsflyerId: String,
    locale: String,
    userId: String,
    isLat: Boolean
): Map<String, Any> = mapOf(
    APPSFLYER_ID to appsflyerId,
    LOCALE to locale,
    USER_ID to userId,
    IS_LAT to isLat,
)

private const val EVENT_START_APP = "start_app"
private const val EVENT_LOGOUT = "logout"
private const val APPSFLYER_ID = "appsflyer_id"
private const val LOCALE = "locale"
private const val USER_ID = "user_id"
private const val USER_EMAIL = "user_email"
private const val VAS_ID = "vas_id"
private const val IS_LAT = "is_lat"
