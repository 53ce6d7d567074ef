/*
 * Holds the sign-in provider choice plus two optional flags, all nullable and read from JSON by
 * Gson.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class AuthMethodConfig(
    @SerializedName("type")
    val type: AuthProvider?,
    @SerializedName("callUi")
    val callUi: Boolean?,
    @SerializedName("isReserveEnabled")
    val isReserveEnabled: Boolean?
): FlagrConfigValue {

    /**
     * Gson matches these constants by their serialized names, not their enum names.
     */
    enum class AuthProvider{
        @SerializedName("smsprovider")
        SMS,

        @SerializedName("mtsid")
        MTS_ID
    }
}
