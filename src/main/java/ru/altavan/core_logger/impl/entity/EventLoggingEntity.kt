package ru.altavan.core_logger.impl.entity

import s8.c_2

/**
 * facility and logType default to "android" and "event" when omitted; location is typed Any, so
 * any object is accepted.
 */
data class EventLoggingEntity(
        val id: String,
        val date: String,
        val level: String,
        @field:c_2("phone_number") val phoneNumber: String,
        val facility: String = "android",
        @field:c_2("os_version") val osVersion: String,
        @field:c_2("app_version") val appVersion: String,
        @field:c_2("model_name") val modelName: String,
        @field:c_2("brand_name") val brandName: String,
        val uuid: String,
        val message: String = "",
        val location: Any,
        @field:c_2("log_type") val logType: String = "event",
        val action: String,
        val value: String,
)
