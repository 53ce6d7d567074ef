/*
 * Carries the device, app, session and user attributes sent as one entity's context, with platform
 * preset to "android" and user_id the only nullable field.
 */
package ru.altavan.app.data.api.model

data class EntityItemData(
    val device_type: String,
    val platform: String = "android",
    val os: String,
    val device_id: String,
    val carrier: String,
    val carrier_country: String,
    val version_app: Int,
    val session_id: String,
    val time_zone: String,
    val device_region: String,
    val device_language: String,
    val user_id: String?,
    val client_id: String,
    val brand_name: String,
    val phone: String
)
