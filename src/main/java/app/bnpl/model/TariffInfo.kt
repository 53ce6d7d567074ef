/*
 * Gson tariff that wraps one payment schedule as a BnplScreenInfo.
 */
package app.bnpl.model

import com.google.gson.annotations.SerializedName

class TariffInfo {
    @SerializedName("schedule")
    lateinit var schedule: BnplScreenInfo
}
