/*
 * Gson response with a confirmation URL, null when absent.
 */
package ru.altavan.data_bonuses.api.entity

import com.google.gson.annotations.SerializedName

data class BonusesPurchaseApsResponse(
    @SerializedName("confirmationUrl")
    val confirmationUrl: String?
)
