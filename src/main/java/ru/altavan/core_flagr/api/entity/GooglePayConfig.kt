/*
 * Gson-mapped flag read from "use_google_pay"; it is nullable, so an absent key gives null.
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName
import ru.altavan.core_flagr.api.FlagrConfigValue

data class GooglePayConfig(
    @SerializedName("use_google_pay")
    val useGooglePay: Boolean?
) : FlagrConfigValue
