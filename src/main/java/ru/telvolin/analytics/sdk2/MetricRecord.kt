/*
 * One metric sample with a name, an optional string value, a timestamp and labels. `toJson`
 * serializes it by hand into a JSON object, and `toString` returns the same text. Only labels
 * whose keys appear in `RESERVED_KEYS` are written, in that list's order.
 */
package ru.telvolin.analytics.sdk2

internal class MetricRecord {
    val value: String?
    val metricName: String
    val timestamp: Long
    val labels: Map<String, String>

    constructor(metricName: String, value: String?, timestamp: Long, labels: Map<String, String>) {
        this.metricName = metricName
        this.value = value
        this.timestamp = timestamp
        this.labels = labels
    }

    /**
     * Every value is written as a JSON string, including the timestamp, so a null value comes out
     * as the text "null" in quotes.
     */
    fun toJson(): String {
        val sb = StringBuilder("{")
        sb.append("\"metric\":\"$metricName\",")
        sb.append("\"value\":\"$value\",")
        sb.append("\"timestamp\":\"$timestamp\",")

        sb.append("\"labels\":{")
        var addComma = false // Указывает, нужно ли добавлять запятую
        // Iterates the reserved list rather than the map, so other labels are dropped and order
        // follows the list. For example, labels {hit_id=5, foo=x, client_id=c} give
        // {"client_id":"c","hit_id":"5"}.
        for (key in RESERVED_KEYS) {
            labels[key]?.let { value ->
                val prefix = if (addComma) "," else ""
                sb.append("$prefix\"$key\":\"$value\"")
                addComma = true // После первой записи начинаем добавлять запятые
            }
        }
        // Closes the labels object and then the outer object.
        sb.append("}}")
        return sb.toString()
    }

    override fun toString(): String {
        return toJson()
    }

    companion object {
        val RESERVED_KEYS: List<String> = listOf(
            "flow_id",
            "client_id",
            "session_id",
            "session_ttl",
            "session_is_fg",
            "session_timeout_fg",
            "session_timeout_bck",
            "hit_id",
            "global_counter",
            "counter",
            "is_system",
            "hit_type",
            "hit_name",
            "hit_screen_name",
            "user_id"
        )
    }
}
