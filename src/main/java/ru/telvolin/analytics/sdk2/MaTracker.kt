/*
 * Forwards analytics calls to a TrackerService and tags each one with the current process name as
 * appId. Every forwarding method does nothing while started is false, skips the call when service
 * is null, and swallows any Throwable, so tracking failures never reach the app. The start,
 * listener, provider, error, config and numeric-param methods have empty bodies here. Deep-link
 * resolution always reports an empty success, whatever the service does.
 */
package ru.telvolin.analytics.sdk2

import android.annotation.SuppressLint
import android.net.Uri
import android.util.Log
import ru.telvolin.analytics.sdk2.publicapi.api.apicontract.DeepLinkResult
import ru.telvolin.analytics.sdk2.publicapi.event.Event
import ru.telvolin.analytics.sdk2.tracker.service.TrackerService

/**
 * Тонкая обертка над сервисом аналитики, которая инкапсулирует ipc логику.
 */
internal class MaTracker(contextProvider: AppContext) : AnalyticsApi {

    /**
     * Read once at construction; every service call sends this value as its app identifier.
     */
    val appId = getCurrentProcessName(contextProvider.context)
    /**
     * Every service call below goes through a safe call, so tracking does nothing while this is
     * null.
     */
    var service: TrackerService? = null
    /**
     * Every forwarding method checks this gate first; while it is false, events and links are
     * dropped rather than queued.
     */
    var started = false

    init {
        TrackerServiceConnection(this)
        Log.v("MA_TRACKER", "Tracker init, empty controller")
    }

    override fun start() {
    }

    override fun setListener(handler: IpcMessageHandler) {
    }

    @SuppressLint("VisibleForTests")
    override fun track(event: Event) {
        if (!started) return
        try {
            val actionName: String
            val screenName: String?
            val params: Map<String, Any?>?

            when (event) {
                is Event.CustomEvent -> {
                    actionName = event.eventName
                    screenName = event.screenName
                    params = event.customDimensions
                }
                is Event.ScreenEvent -> {
                    actionName = event.eventName
                    screenName = event.screenName
                    params = event.customDimensions
                }
                is Event.AppEvent -> {
                    actionName = event.eventName
                    // Only AppEvent turns a missing screen name into an empty string; custom and
                    // screen events pass null through.
                    screenName = event.screenName ?: ""

                    params = event.toEventMap()
                }
                else -> {
                    // Any other Event subtype is logged and dropped.
                    Log.v("MA_IPC", "Unsupported event:" + event.javaClass.simpleName)
                    return
                }
            }
            // An event with an empty name is discarded before it reaches the service.
            if (actionName.isNotEmpty()) {
                service?.trackEvent(appId, actionName, screenName, params)
            }
        } catch (e: Throwable){}
    }

    override fun setProvider(uiMetrics: UiMetrics) {
    }

    override fun resolveLink(url: Uri, block: (DeepLinkResult) -> Unit) {
        // The callback gets an empty success at once, before the started check, so callers get an
        // answer even when nothing is tracked.
        block(DeepLinkResult.Success("", emptyMap()))
        if (!started) return
        try {
            service?.trackLink(appId, url)
        } catch (e: Throwable){}
    }

    override suspend fun resolveLink(url: Uri): DeepLinkResult {
        if (started) {
            try {
                service?.trackLink(appId, url)
            } catch (e: Throwable){}
        }
        // This is the same empty result as the callback overload, returned after the optional
        // trackLink attempt.
        return DeepLinkResult.Success("", emptyMap())
    }

    override fun reportError(throwable: Throwable) {
    }

    override fun setConfig(httpMetric: HttpMetric) {
    }

    override fun setNumericParam(traceName: String, value: Long) {
    }

    override fun track(eventName: String) {
        if (!started) return
        try {
            service?.trackAction(appId, eventName, null)
        } catch (e: Throwable){}
    }

    override fun track(eventName: String, key: String, value: Any?) {
        if (!started) return
        try {
            service?.trackAction(appId, eventName, mapOf(key to value))
        } catch (e: Throwable){}
    }

    override fun track(eventName: String, vararg pair: Pair<String, Any?>) {
        if (!started) return
        try {
            // If the same key appears twice among the pairs, mapOf keeps the last value.
            service?.trackAction(appId, eventName, mapOf(*pair))
        } catch (e: Throwable){}

    }

    override fun track(eventName: String, map: Map<String, Any?>) {
        if (!started) return
        try {
            service?.trackAction(appId, eventName, map)
        } catch (e: Throwable){}
    }

    override fun track(uri: Uri, params: Map<String, Any?>?) {
        if (!started) return
        try {
            // кейс по глубокой ссылке с параметрами
            @Suppress("UNCHECKED_CAST")
            service?.trackLinkWithParams(appId, uri, params as Map<String, String>?)
        } catch (e: Throwable){}
    }
}
