package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

/** Answer to an OFO lock status report: how often, in seconds, the lock should report during a ride. */
data class OfoLockStatusResponse(
    @SerializedName("syncPeriodActiveSec")
    val syncPeriodActiveSec: Int
)
