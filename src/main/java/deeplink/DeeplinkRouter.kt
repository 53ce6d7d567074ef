/*
 * Holds push intents and AppsFlyer deep-link results until execute() opens the gate, resolves them
 * into DeepLinkRoute values through the two mappers, and publishes each route on a state flow that
 * deeplinks exposes. handleIntent only stores its intent, so the intent goes out on a later
 * handleDeepLink or execute(). reset() closes the gate again but keeps any stored links. postEvent
 * publishes with no checks; every other path drops the link unless the GPS state reports
 * isAvailableGps as true.
 */
package deeplink

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import android.content.Intent
import android.net.Uri
import app.deeplink.DeepLinkResolver
import app.deeplink2.DeepLinkRoute
import app.deeplink2.DeeplinkHandler as DeepLinkRouter
import com.appsflyer.deeplink.DeepLinkResult
import gpspermission.GpsPermissionHandler as GpsPermissionInteractor
import deeplink3.DeeplinkRouter as PushDeeplinkMapper

internal class DeeplinkRouter(
    private val gpsPermissionInteractor: GpsPermissionInteractor,
    private val pushDeeplinkMapper: PushDeeplinkMapper,
    private val appsFlyerDeeplinkMapper: DeepLinkResolver,
) : DeeplinkHandler,
    DeepLinkRouter,
    DeeplinkSource {

    /**
     * While false, dispatchPending returns early and stored links wait.
     */
    private var executed: Boolean = false

    private var pendingIntent: Intent? = null
    private var pendingDeepLink: DeepLinkResult? = null

    /**
     * Keeps only the latest route, so a newer one replaces one not yet collected; resetting to
     * null lets an equal route be published again later.
     */
    private val deeplinkEvents: MutableStateFlow<DeepLinkRoute?> = MutableStateFlow(null)

    // Clears the state after each delivered event so it is delivered only once.
    override val deeplinks: Flow<DeepLinkRoute> = deeplinkEvents.filterNotNull().onEach {
        deeplinkEvents.emit(null)
    }

    /**
     * Peeks without consuming or checking GPS: a stored intent wins if it resolves, otherwise the
     * stored deep link is tried, else null.
     */
    override val pendingEvent: DeepLinkRoute?
        get() {
            val resolvedFromIntent = pendingIntent
                ?.let(pushDeeplinkMapper::resolveIntent)
            if (resolvedFromIntent != null) return resolvedFromIntent

            return pendingDeepLink
                ?.let { appsFlyerDeeplinkMapper.resolve(it.deepLink) }
        }

    override fun handleIntent(intent: Intent) {
        pendingIntent = intent
    }

    override fun handleDeepLink(link: DeepLinkResult) {
        pendingDeepLink = link
        // If execute() already ran, this also sends any intent stored earlier, intent first.
        dispatchPending()
    }

    override fun execute() {
        executed = true
        dispatchPending()
    }

    override fun handleUri(uri: Uri) {
        if (gpsPermissionInteractor.gpsStateFlow.value?.isAvailableGps != true) return

        val event = pushDeeplinkMapper.resolve(uri) ?: return
        deeplinkEvents.value = event
    }

    override fun postEvent(deeplinkEvent: DeepLinkRoute) {
        deeplinkEvents.value = deeplinkEvent
    }

    override fun reset() {
        executed = false
    }

    // Pending links are held back until execute() has been called.
    private fun dispatchPending() {
        // Example: handleIntent(i) then execute() sends i; execute() then handleIntent(i) leaves i
        // stored.
        if (!executed) return

        pendingIntent?.also {
            dispatchIntent(it)
            // Cleared even when dispatchIntent dropped it for missing GPS, so each stored link
            // gets one attempt.
            pendingIntent = null
        }

        pendingDeepLink?.also {
            dispatchDeepLink(it)
            pendingDeepLink = null
        }
    }

    private fun dispatchIntent(intent: Intent) {
        // A null GPS state counts as unavailable.
        if (gpsPermissionInteractor.gpsStateFlow.value?.isAvailableGps != true) return

        val event = pushDeeplinkMapper.resolveIntent(intent) ?: return
        deeplinkEvents.value = event
    }

    private fun dispatchDeepLink(deepLinkResult: DeepLinkResult) {
        if (gpsPermissionInteractor.gpsStateFlow.value?.isAvailableGps != true) return

        val event = appsFlyerDeeplinkMapper.resolve(deepLinkResult.deepLink) ?: return
        deeplinkEvents.value = event
    }
}
