/*
 * Battery state of a vehicle, parsed by Gson, which accepts both the "battary" and the "battery"
 * spelling of each battery key.
 */
package ru.altavan.app.data.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ChargeResponse(
    @SerializedName(value = "battaryPercent", alternate = ["batteryPercent"])
    val _batteryPercent: Double = 0.0,
    @SerializedName("remainKm")
    val remainKm: Double = 0.0,
    @SerializedName(value = "battaryForActiveInHours", alternate = ["batteryForActiveInHours"])
    val batteryForActiveInHours: Double = 0.0,
    @SerializedName(value = "battaryForPassiveInHours", alternate = ["batteryForPassiveInHours"])
    val batteryForPassiveInHours: Double = 0.0,
    @SerializedName("status")
    val status: String = ""
){
    /**
     * Scales the fraction to a whole percent through BigDecimal and drops the remainder: 0.29
     * gives 29, where 0.29 * 100 as a Double would truncate to 28.
     */
    val batteryPercent: Int
        get() = _batteryPercent.toBigDecimal().movePointRight(2).toInt()

    /**
     * Wire strings for the status field. Because status is kept as a plain String, an unlisted
     * value still parses.
     */
    enum class ChargeStatus(val status: String) {
        OK("Ok"),
        CHARGE_IS_LOW("ChargeIsLow"),
        CHARGE_IS_EXTREMELY_LOW("ChargeIsExtremelyLow"),
        EMPTY("Empty")
    }
}
