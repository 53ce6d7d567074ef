/*
 * Holds one event log record as a flat object for Gson; six properties map to snake_case JSON keys
 * through SerializedName on their backing fields, and the rest keep their property names.
 */
package ru.altavan.core_logger.impl.entity

import com.google.gson.annotations.SerializedName

/**
 * facility, message and logType have defaults, so callers may omit them; location is typed Any, so
 * its JSON shape depends on the object passed.
 */
data class EventLoggingEntity(
        val id: String,
        val date: String,
        val level: String,
        @field:SerializedName("phone_number") val phoneNumber: String,
        val facility: String = "android",
        @field:SerializedName("os_version") val osVersion: String,
        @field:SerializedName("app_version") val appVersion: String,
        @field:SerializedName("model_name") val modelName: String,
        @field:SerializedName("brand_name") val brandName: String,
        val uuid: String,
        val message: String = "",
        val location: Any,
        @field:SerializedName("log_type") val logType: String = "event",
        val action: String,
        val value: String,
)
