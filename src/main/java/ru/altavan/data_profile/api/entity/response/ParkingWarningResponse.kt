/*
 * Gson-mapped response carrying a single optional parking warning text.
 */
package ru.altavan.data_profile.api.entity.response

import com.google.gson.annotations.SerializedName

data class ParkingWarningResponse (
    @SerializedName("text")
    val text: String?
)
