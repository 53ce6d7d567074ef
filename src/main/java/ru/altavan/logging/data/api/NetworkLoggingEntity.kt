/*
 * Describes one logged network exchange as a Gson-serializable record. It holds request and
 * response details together with device, app, user and location fields kept as plain strings. By
 * default it is tagged with the network log type and the android facility.
 */
package ru.altavan.logging.data.api

import com.google.gson.annotations.SerializedName

import ru.altavan.logging.data.core.LoggingConst
import ru.altavan.logging.data.core.LoggingType

/**
 * Only the seven annotated properties get snake_case JSON keys such as log_type and response_code.
 * The rest serialize under their Kotlin names, so renaming an unannotated property changes its
 * key. Facility, message and logType are the only ones with defaults.
 */
data class NetworkLoggingEntity(val id: String,
                                val date: String,
                                val level: Int,
                                val phoneNumber: String,
                                val facility: String = LoggingConst.FACILITY,
                                val osVersion: String,
                                val appVersion: String,
                                val modelName: String,
                                val uuid: String,
                                val message: String = "",
                                val location: String,
                                @SerializedName("log_type") val logType: String = LoggingType.NETWORK.type,
                                val headers: List<String>,
                                @SerializedName("request_url") val requestUrl: String,
                                @SerializedName("request_body") val requestBody: String,
                                val method: String,
                                @SerializedName("response_code") val responseCode: Int,
                                @SerializedName("response_time") val responseTime: Long,
                                @SerializedName("response_body") val responseBody: String)
