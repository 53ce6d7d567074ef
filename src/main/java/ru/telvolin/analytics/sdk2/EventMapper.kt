/*
 * Converts each public analytics event into an InternalEvent for sending. Most branches wrap an
 * InternalMMEvent with a fixed event name and event type. Some branches also copy event fields
 * into an eventData map. The FpTests branch adds meta, and the session and item lists share one
 * install builder.
 */
package ru.telvolin.analytics.sdk2

// --- EventMapper.kt ---
internal class EventMapper : SenderFactory {

    /**
     * The when has no else, so it must cover every event type. Sessions and items both use the
     * install builder and differ only in the names "install" and "reactivation". For thread
     * states, only the first thread's stack is kept. Its non-null frames are put on a Throwable
     * and rendered, then the first line is dropped, which is the "ANR Error" header. If there is
     * no thread or no stack, the trace is an empty string.
     */
    override fun createSender(type: AnalyticsEvent): InternalEvent =
        when (type) {
            is AnalyticsEvent.UrlEvent -> InternalEvent(
                InternalMMEvent(
                    event = "cross_platform",
                    eventType = "log",
                    crossLink = type.url,
                )
            )

            is AnalyticsEvent.DeeplinkEvent -> InternalEvent(
                InternalMMEvent(
                    event = "deeplink",
                    eventType = "log",
                    eventData = buildMap<String, Any?> {
                        // Meta params go in first, so the fixed deeplink_route entry replaces any
                        // meta entry with the same key.
                        type.metaParams?.let { putAll(it) }
                        put("deeplink_route", type.deeplinkRoute)
                        // Route and extra params are added only when they are non-null;
                        // routeParams is stored under deeplink_referrer.
                        type.routeParams?.let { put("deeplink_referrer", it) }
                        type.extraParams?.let { put("deeplink_params", it) }
                    }
                )
            )

            is AnalyticsEvent.FpTestsEvent -> InternalEvent(
                sender = InternalMMEvent(event = "log_fp", eventType = "log"),
                meta = InternalMeta(appStatic = AppInfo(bt = type.fpTests.value))
            )

            // IdleEvent is matched by equality, not by type, and becomes a heartbeat with no data.
            AnalyticsEvent.IdleEvent -> InternalEvent(
                InternalMMEvent(
                    event = "heartbeat",
                    eventType = "log",
                )
            )

            is AnalyticsEvent.SessionsEvent -> type.sessions.toInstallEvent(
                event = "install"
            )

            is AnalyticsEvent.ErrorEvent -> InternalEvent(
                InternalMMEvent(
                    event = "error_tracking",
                    eventType = "sdk_error",
                    stackTrace = type.error.stackTraceToString(),
                    crashCause = "sdk_mtsa",
                )
            )

            is AnalyticsEvent.ThreadsStatesEvent -> InternalEvent(
                InternalMMEvent(
                    event = "error_tracking",
                    eventType = "anr",
                    stackTrace = type.threadsStates.threads.firstOrNull()?.stacktrace?.filterNotNull()?.let { stacktrace ->
                        Throwable("ANR Error").apply { setStackTrace(stacktrace.toTypedArray()) }
                    }?.stackTraceToString()?.lines()?.drop(1)?.joinToString("\n") ?: ""
                )
            )

            is AnalyticsEvent.ItemsEvent -> type.items.toInstallEvent(
                event = "reactivation"
            )

            is AnalyticsEvent.ShortLinkEvent -> InternalEvent(
                InternalMMEvent(
                    event = "shortlink",
                    eventType = "log",
                    eventData = buildMap<String, Any?> {
                        // Link params go in first, so shortlink_url replaces any link param with
                        // the same key.
                        type.linkParams?.let { putAll(it) }
                        put("shortlink_url", type.shortLink)
                    }
                )
            )

            is PerformanceMetricsEvent -> InternalEvent(
                InternalMMEvent(
                    event = "URL_trace",
                    eventType = "performance",
                    eventData = mapOf("performance_metrics" to type.metrics)
                )
            )

            is NamedTrace -> InternalEvent(
                InternalMMEvent(
                    event = type.name,
                    eventType = "performance",
                    eventData = mapOf("custom_performance_time" to type.time.toString())
                )
            )

            is FrameMetricsEvent -> InternalEvent(
                InternalMMEvent(
                    event = "frame_metrics",
                    eventType = "performance",
                    eventData = mapOf("performance_metrics" to type.frameMetrics.metrics)
                )
            )

            is DefaultSenderConfig -> InternalEvent(
                sender = InternalMMEvent(event = "app_start", eventType = "performance")
            )
        }

    companion object {
        /**
         * Builds the shared install-type event; the receiver list may be null.
         */
        private fun List<Installation>?.toInstallEvent(event: String) = InternalEvent(
            InternalMMEvent(
                event = event,
                eventType = "install",
                eventData = buildMap<String, Any?> {
                    // A null list stores null under installations, not an empty list. Each
                    // installation becomes a flat map with the store name, the referrer, the click
                    // and install-begin timestamps in client and server forms, the version, the
                    // instant flag and the country code.
                    this["installations"] = this@toInstallEvent?.map { installation ->
                        mapOf(
                            "install_store" to installation.installStore.storeName,
                            "install_referrer" to installation.installReferrer,
                            "referrer_click_timestamp_seconds" to installation.referrerClickTimestampSeconds,
                            "referrer_click_timestamp_server_seconds" to installation.referrerClickTimestampServerSeconds,
                            "install_begin_timestamp_seconds" to installation.installBeginTimestampSeconds,
                            "install_begin_timestamp_server_seconds" to installation.installBeginTimestampServerSeconds,
                            "install_version" to installation.installVersion,
                            "google_play_instant" to installation.googlePlayInstant,
                            "hms_grc_country_code" to installation.hmsGrcCountryCode
                        )
                    }
                }
            )
        )
    }
}
