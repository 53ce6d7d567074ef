package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

/** Answer to a Ninebot status report: how often, in seconds, the scooter should report during a ride. */
data class NinebotStatusResponse(
    @SerializedName("syncPeriodActiveSec")
    val syncPeriodActiveSec: Int
)
