package ru.altavan.data_profile.api.entity.request

import s8.c_2

/**
 * Only lat and lng default to null; every other field must be passed explicitly.
 */
data class DeviceInfoRequestBody(
    @c_2("uniqueId") val uniqueId: String?,
    @c_2("phoneModel") val phoneModel: String?,
    @c_2("osVersion") val osVersion: String?,
    @c_2("phoneModelType") val phoneModelType: String?,
    @c_2("appVersion") val appVersion: String?,
    @c_2("lat") val lat: Double? = null,
    @c_2("lng") val lng: Double? = null,
)
