/*
 * Holds one log event record whose fields Gson serializes under their property names, except
 * brand_name and log_type.
 */
package ru.altavan.core_logger_impl.api

import com.google.gson.annotations.SerializedName

/**
 * facility, message and logType have defaults; every other field must be supplied.
 */
data class EventLoggingEntity(
    val id: String,
    val date: String,
    val level: String,
    val phoneNumber: String,
    val facility: String = "android",
    val osVersion: String,
    val appVersion: String,
    val modelName: String,
    @SerializedName("brand_name")
    val brandName: String,
    val uuid: String,
    val message: String = "",
    val location: String,
    @SerializedName("log_type")
    val logType: String = "event",
    val action: String,
    val value: String,
)
