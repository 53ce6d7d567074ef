/*
 * Config value holding the cancel-subscription flow version, read by Gson from the "flowVersion"
 * key.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class CancelSubscriptionFlowConfig(
    @SerializedName("flowVersion")
    val flowVersion: Int
) : FlagrConfigValue
