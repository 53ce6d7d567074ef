package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Every field is nullable; code reading this config must handle null for each one.
 */
data class AuthMethodConfig(
    @c_2("type")
    val type: AuthProvider?,
    @c_2("callUi")
    val callUi: Boolean?,
    @c_2("isReserveEnabled")
    val isReserveEnabled: Boolean?
): FlagrConfigValue {

    enum class AuthProvider{
        @c_2("smsprovider")
        SMS,

        @c_2("mtsid")
        MTS_ID
    }
}
