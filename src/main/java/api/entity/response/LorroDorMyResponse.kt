/*
 * Describes a JSON response that Gson maps into a success flag, error entries, a list of minute
 * packages and a total of available minutes; every field is nullable, so a missing key stays null.
 */
package api.entity.response

import com.google.gson.annotations.SerializedName

data class LorroDorMyResponse(
    @SerializedName("entries")
    val entries: List<MyTariffPackages>?,
    @SerializedName("errors")
    val errors: List<Error>?,
    @SerializedName("succeeded")
    val succeeded: Boolean?,
    @SerializedName("sumOfAvailableMinutes")
    val sumOfAvailableMinutes: Int?
) {
    /**
     * Each error pairs one key with a list of message strings.
     */
    data class Error(
        @SerializedName("key")
        val key: String?,
        @SerializedName("value")
        val value: List<String>?
    )

    /**
     * The availableCities property is read from the JSON key availableCityIds, and endPeriodUtc
     * stays an unparsed string.
     */
    data class MyTariffPackages(
        @SerializedName("id")
        val id: String?,
        @SerializedName("minutePassId")
        val minutePassId: String?,
        @SerializedName("availableCityIds")
        val availableCities: List<String>?,
        @SerializedName("endPeriodUtc")
        val endPeriodUtc: String?,
        @SerializedName("isAvailableInCurrentCity")
        val isAvailableInCurrentCity: Boolean?,
        @SerializedName("isAvailableMultipleOrder")
        val isAvailableMultipleOrder: Boolean?,
        @SerializedName("totalMinutes")
        val totalMinutes: Int?,
        @SerializedName("remainingMinutes")
        val remainingMinutes: Int?,
        @SerializedName("isFree")
        val isFree: Boolean?
    )
}
