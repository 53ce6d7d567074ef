/*
 * Immutable event record whose fields default to empty values. The timestamp default comes from
 * DateUtils2.formatDate(null), which runs again for each instance built without one.
 */
package ru.telvolin.analytics.sdk2

data class InternalMMEvent(
    val timestamp: String = DateUtils2.formatDate(null),
    val event: String = "",
    val eventType: String = "",
    val title: String = "",
    val crossLink: String = "",
    val stackTrace: String = "",
    val crashCause: String = "",
    val eventData: Map<String, Any> = emptyMap(),
    val ecosystemObject: Map<String, Any> = emptyMap(),
    val contentObject: Map<String, Any> = emptyMap()
)
