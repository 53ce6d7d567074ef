/*
 * Carries the same network-call and device fields as NetworkLoggingEntity but has no id, in a form
 * Gson can map to JSON.
 */
package ru.altavan.core_logger_impl.api

import com.google.gson.annotations.SerializedName

/**
 * The field order differs from NetworkLoggingEntity, but the annotated key names and default
 * values are the same. Copying an entity into this class therefore keeps every field except its
 * id.
 */
data class NetworkLoggingRequest(
    val date: String,
    val level: String,
    val phoneNumber: String,
    val facility: String = "android",
    val osVersion: String,
    val appVersion: String,
    val modelName: String,
    val uuid: String,
    val message: String = "",
    val location: String,
    @SerializedName(value = "log_type")
    val logType: String = LoggingType.NETWORK.type,
    val headers: List<String>,
    @SerializedName(value = "request_url")
    val requestUrl: String,
    @SerializedName(value = "request_body")
    val requestBody: String,
    val method: String,
    @SerializedName(value = "brand_name")
    val brandName: String,
    @SerializedName(value = "response_code")
    val responseCode: Int,
    @SerializedName(value = "response_time")
    val responseTime: Long,
    @SerializedName(value = "response_body")
    val responseBody: String
)
