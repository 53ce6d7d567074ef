/*
 * Defines the closed set of events the analytics code passes around: one payload-free singleton
 * and classes that each carry one kind of payload. Because the interface is sealed, a when over
 * AnalyticsEvent can cover every case without an else branch.
 */
package ru.telvolin.analytics.sdk2

sealed interface AnalyticsEvent {
    object IdleEvent : AnalyticsEvent
    class UrlEvent(
        val url: String,
    ) : AnalyticsEvent
    class DeeplinkEvent(
        val deeplinkRoute: String,
        val routeParams: Map<String, Any?>?,
        val extraParams: Map<String, Any?>?,
        val metaParams: Map<String, Any?>?,
    ) : AnalyticsEvent
    class ItemsEvent(val items: List<Installation>?) : AnalyticsEvent
    class SessionsEvent(val sessions: List<Installation>?) : AnalyticsEvent

    class ShortLinkEvent(val shortLink: String, val linkParams: Map<String, Any?>?) : AnalyticsEvent
    class ErrorEvent(val throwable: Throwable) : AnalyticsEvent
    class ThreadsStatesEvent(val threadsStates: ThreadsStates) : AnalyticsEvent
    class FpTestsEvent(val fpTests: FpTests) : AnalyticsEvent
}
