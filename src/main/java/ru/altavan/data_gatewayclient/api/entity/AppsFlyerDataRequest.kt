package ru.altavan.data_gatewayclient.api.entity

import s8.c_2

/**
 * All three identifiers are nullable, so nothing here requires any of them to be set.
 */
data class AppsFlyerDataRequest(
    @c_2("deviceId")
    val deviceId: String?,
    @c_2("appStore")
    val appStore: String?,
    @c_2("appsFlyerId")
    val appsFlyerId: String?
)
