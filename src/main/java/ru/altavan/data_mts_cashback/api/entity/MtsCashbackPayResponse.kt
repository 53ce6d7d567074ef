/*
 * Carries the pay result; Gson reads the strings Success and Failed into the nested enum, and an
 * unknown string gives null.
 */
package ru.altavan.data_mts_cashback.api.entity

import com.google.gson.annotations.SerializedName

data class MtsCashbackPayResponse(
    @SerializedName("status")
    val status: MtsCashbackPayStatus?
) {

    enum class MtsCashbackPayStatus {
        @SerializedName("Success")
        SUCCESS,
        @SerializedName("Failed")
        FAILED
    }
}
