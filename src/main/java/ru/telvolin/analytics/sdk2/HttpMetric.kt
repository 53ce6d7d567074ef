package ru.telvolin.analytics.sdk2

/**
 * One HTTP request's metrics as key-value pairs (url_name, method, response_code, ...), built by
 * the HTTP monitors and handed to [AnalyticsApi.setConfig]. A value may be null when the request
 * did not carry it (e.g. no Content-Length header).
 */
class HttpMetric(val metrics: Map<String, String?>) {
    override fun toString(): String = "HttpMetric(metrics=$metrics)"
}
