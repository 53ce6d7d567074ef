/*
 * Forwards analytics calls to a client taken from the config holder as named events, some with tag
 * bundles, and logs how each post turns out. Every public method goes through sendEvent. sendEvent
 * checks a remote flag, then posts the event, and the posting result comes back in a callback that
 * is logged on a private coroutine scope. Both log helpers attach the event value, the action, a
 * user id read from the preferences and the hwid from the holder's settings.
 */
package app.pushwoosh

import app.common.AnalyticsRepository
import com.pushwoosh.tags.TagsBundle
import core.subscription.UserPreferences
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.AnalyticsConfiguration
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType

class PushWooshAnalytics(
    private val logger: Logger,
    private val dispatcher: CoroutineDispatcher,
    private val encryptedSettingsRepository: UserPreferences,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val pushWooshFactory: ConfigHolder
) : AnalyticsRepository {
    /**
     * SupervisorJob keeps one failing log coroutine from cancelling the other callback-logging
     * coroutines launched here.
     */
    private val scope = CoroutineScope(dispatcher + SupervisorJob())

    override suspend fun reportSessionStart() {
        sendEvent("CUSTOM_MENU_SCREEN_OPENED", "push_woosh_send_menu_screen_view_event", null)
    }

    override suspend fun reportSessionEnd() {
        sendEvent("email_screen_view", "push_woosh_send_email_screen_view_event", null)
    }

    override suspend fun setRateState(rateType: String, activated: Boolean) {
        // Tags carry the tariff name and the insurance flag under the companion keys, so the event
        // can be segmented by both.
        val config = TagsBundle.Builder()
            .putString(TARIF_NAME, rateType)
            .putBoolean(USING_INSURANCE, activated)
            .build()
        sendEvent("tariff_selected", "push_woosh_send_tariff_selected_event", config)
    }

    override suspend fun setSubscriptionState(subsActivated: Boolean) {
        // A single boolean tag records whether the subscription is active; false is still sent as
        // a tag.
        val config = TagsBundle.Builder()
            .putBoolean(ACTIVE_FREE_RIDE_SUBS, subsActivated)
            .build()
        sendEvent("subscription_renewal", "push_woosh_send_subscription_renewal_event", config)
    }

    override suspend fun logEvent(event: String) {
        // The event string is both the posted value and the logged action, e.g. logEvent("x")
        // posts "x" and logs action "x".
        sendEvent(event, event, null)
    }

    override suspend fun clearStorage() {
        sendEvent("promocode_screen_view", "push_woosh_send_promocode_screen_view_event", null)
    }

    override suspend fun startRateFlow() {
        sendEvent("card_verify_success", "push_woosh_send_card_verify_success_event", null)
    }

    override suspend fun completeRateFlow() {
        sendEvent("profile_screen_view", "push_woosh_send_profile_screen_view_event", null)
    }

    override suspend fun markPromptShown() {
        sendEvent("wallet_screen_view", "push_woosh_send_wallet_screen_view_event", null)
    }

    private suspend fun sendEvent(pushWooshValue: String, action: String, tags: TagsBundle?) {
        // The configuration is fetched on every call, so a flag change takes effect from the next
        // event onward.
        val config = flagrConfigRepository.getFlagrConfig(AnalyticsConfiguration::class.java)
        // Comparing against true makes a null flag count as disabled, so nothing is posted or
        // logged in that case.
        if (config.pushWooshAnalyticsServiceEnabled != true) {
            return
        }

        withContext(dispatcher) {
            try {
                // An exception thrown while getting the client or calling postEvent is caught
                // below. Failures delivered through the callback are handled inside it.
                val client = pushWooshFactory.getConfig()
                // The result callback is logged on the class's own scope
                client.postEvent(pushWooshValue, tags) { result ->
                    scope.launch {
                        if (result.isSuccess) {
                            logInfo("Get success after set event $pushWooshValue to PushWoosh", action, pushWooshValue)
                        } else {
                            // The exception itself is passed; logError ignores null, so a failure
                            // without any exception leaves no log entry.
                            logError("Get error after set event $pushWooshValue to PushWoosh", result.exception, action, pushWooshValue)
                        }
                    }
                }
            } catch (e: Exception) {
                // Errors from this try block reach the same logError path as callback failures,
                // but with a distinct message.
                logError("Get exception after set event $pushWooshValue to PushWoosh", e, action, pushWooshValue)
            }
        }
    }

    private suspend fun logError(message: String, throwable: Throwable?, action: String, pushWooshValue: String) {
        throwable ?: return
        // The user id is read before the log is built, so this suspends on the preferences lookup.
        val userId = encryptedSettingsRepository.getAppsFlyerUid()
        logger.createErrorLog(message, throwable)
            .withType("PushWoosh")
            .withAction(action)
            .withField("pushWooshValue", pushWooshValue)
            .withField("user_id", userId)
            .withField("hwid", pushWooshFactory.getSettings().hwid)
            .send()
    }

    private suspend fun logInfo(message: String, action: String, pushWooshValue: String) {
        // Mirrors logError without a throwable, so every success reported by the callback produces
        // an info entry.
        val userId = encryptedSettingsRepository.getAppsFlyerUid()
        logger.createInfoLog(message)
            .withType("PushWoosh")
            .withAction(action)
            .withField("pushWooshValue", pushWooshValue)
            .withField("user_id", userId)
            .withField("hwid", pushWooshFactory.getSettings().hwid)
            .send()
    }

    companion object {

        private const val TARIF_NAME: String = "tariff_name"
        private const val USING_INSURANCE: String = "insurance_activated"
        private const val ACTIVE_FREE_RIDE_SUBS: String = "subs_activated"
    }

}
