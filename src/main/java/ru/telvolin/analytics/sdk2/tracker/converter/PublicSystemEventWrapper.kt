/*
 * Defines the closed set of system events the tracker can emit, each class carrying its own
 * payload. It also builds deep-link events from a Uri. createFromUri uses the query-stripped Uri
 * string as the route. It extracts the referrer parameter and all query parameters separately, so
 * if either fails to parse, only that field is left null and the event is still created.
 */
package ru.telvolin.analytics.sdk2.tracker.converter

import android.net.Uri
import ru.telvolin.analytics.sdk2.UiMetrics
import ru.telvolin.analytics.sdk2.UriUtils
import ru.telvolin.analytics.sdk2.publicapi.event.Event

sealed interface PublicSystemEventWrapper : Event {
    sealed interface Performance : PublicSystemEventWrapper {
        object AppStart : PublicSystemEventWrapper

        class Http(val metrics: Map<String, String?>) : PublicSystemEventWrapper
        class FrameMetrics(val uiMetrics: UiMetrics) : PublicSystemEventWrapper
        class Tracer(val traceName: String, val lastMeasure: Long) : PublicSystemEventWrapper
    }


    class ShortLink(
        val shortLink: String,
        val customDimensions: Map<String, Any?>? = null
    ) : PublicSystemEventWrapper


    /** route, referrer, query_params, custom_dimensions */
    class DeepLink private constructor(
        val deeplinkRoute: String,
        val referrer: Map<String, Any?>?,
        val queryParams: Map<String, Any>?,
        val customDimensions: Map<String, Any?>?,
    ) : PublicSystemEventWrapper {
        companion object {
            /**
             * Returns null when stripping the query fails or yields a blank string, and only then.
             * Otherwise the event is built even if referrer or query parsing fails.
             */
            fun createFromUri(uri: Uri, customDimensions: Map<String, Any?>?): DeepLink? =
                UriUtils.stripQuery(uri)
                    .getOrNull()
                    ?.takeIf {
                        it.isNotBlank()
                    }
                    ?.let { strippedUriStr ->
                        DeepLink(
                            deeplinkRoute = strippedUriStr,
                            referrer =  runCatching {
                                // One referrer value is stored as a String and several are stored
                                // as the whole list. For example, ?referrer=a&referrer=b gives
                                // referrer -> [a, b], and no referrer parameter gives a null map.
                                // runCatching turns any exception here, such as the one Uri throws
                                // for opaque URIs, into null.
                                uri.getQueryParameters("referrer").takeIf(MutableList<String>::isNotEmpty)?.let { values ->
                                    mutableMapOf(
                                        "referrer" to if (values.size == 1) values.first() else values
                                    )
                                }
                            }.getOrNull(),
                            queryParams = UriUtils.queryParams(uri).getOrNull(),
                            customDimensions = customDimensions
                        )
                    }
        }
    }
}
