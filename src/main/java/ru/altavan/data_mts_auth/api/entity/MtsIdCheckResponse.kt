/*
 * Gson-mapped response whose only field is a nullable succeeded flag.
 */
package ru.altavan.data_mts_auth.api.entity

import com.google.gson.annotations.SerializedName

data class MtsIdCheckResponse(
    @SerializedName("succeeded") val succeeded: Boolean?,
)
