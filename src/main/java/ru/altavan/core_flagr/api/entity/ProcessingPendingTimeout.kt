/*
 * Gson model holding the single timeout integer of the pending_timeout flag.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class ProcessingPendingTimeout(
    @SerializedName("timeout")
    val timeout: Int
) : FlagrConfigValue
