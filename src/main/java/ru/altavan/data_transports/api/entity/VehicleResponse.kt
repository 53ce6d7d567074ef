/*
 * Describes the Gson shape of one vehicle record from the server: identity, position, model,
 * battery charge, availability and activity state, the zones it is inside, subscription offers,
 * tariff entries and any errors. Every property is nullable, so a key missing from the JSON leaves
 * null instead of failing. Nested classes model the sub-objects, and SerializedName maps JSON keys
 * and enum strings wherever they differ from the Kotlin names. Money values keep the server's
 * formatted string private and release it only through RateUtil helpers. Equality and hashing
 * depend on identifier alone.
 */
package ru.altavan.data_transports.api.entity

import java.util.Date

import com.google.gson.annotations.SerializedName

import ru.altavan.app.utils.RateUtil

data class VehicleResponse(
    @SerializedName("identifier")
    val identifier: String?,
    @SerializedName("location")
    var location: MapCoordinatesResponse?,
    @SerializedName("modelId")
    val modelId: String?,
    @SerializedName("modelName")
    val modelName: String?,
    @SerializedName("type")
    val type: Type?,
    @SerializedName("charge")
    val charge: ChargeResponse?,
    @SerializedName(
        value = "bikeState",
        alternate = ["scooterState"]
    )
    val state: State?,
    @SerializedName("insideUseZones")
    var insideUseZones: List<String>?,
    @SerializedName("insideEndZones")
    var insideEndZones: List<String>?,
    @SerializedName("status")
    val status: ActivityStatus?,
    @SerializedName("solteTia")
    val vehicleSolteTia: VehicleSolteTia?,
    @SerializedName("customerSolteTia")
    val customerSolteTia: CustomerSolteTia?,
    @SerializedName("rate")
    val rate: Rate?,
    @SerializedName("succeeded")
    val succeeded: Boolean?,
    @SerializedName("modelImgUrl")
    val imgUrl: String?,
    @SerializedName("errors")
    val errors: List<ErrorVehicle>?
) {
    /**
     * No annotations here, so the JSON string must match a constant name exactly, for example
     * "AvailableViaBluetooth".
     */
    enum class State {
        Available,
        AvailableViaBluetooth,
        Unavailable,
    }

    /**
     * Each annotation maps the server's capitalised word to an upper-case constant, so "Booking"
     * becomes BOOKING.
     */
    enum class ActivityStatus {
        @SerializedName("NA")
        NA,

        @SerializedName("Booking")
        BOOKING,

        @SerializedName("Ordering")
        ORDERING,

        @SerializedName("Ordered")
        ORDERED,

        @SerializedName("Waiting")
        WAITING,

        @SerializedName("Closing")
        CLOSING,

        @SerializedName("Unavailable")
        UNAVAILABLE
    }

    enum class Type {
        NA,
        FreeFloat,
        Station,

        /**
         * Only this constant is read from a lowercase string, "scooter"; the other Type constants
         * need their exact Kotlin spelling.
         */
        @SerializedName("scooter")
        Scooter,
        EBike
    }

    /**
     * Holds one chosen price period and its end time, whereas VehicleSolteTia below offers a list
     * of periods to choose from.
     */
    data class CustomerSolteTia(
        val solteTiaId: String?,
        val endPeriodUtc: Date?,
        val solteTiaPricePeriod: PricePeriod?,
        val subheader: String?,
        val description: String?,
        val choosePeriodDescription: String?,
    ) {
        data class PricePeriod(
            val freeMinutes: Long?,
            val periodDays: Long?,
            val price: ValueMoneyResponse?,
        )
    }

    data class VehicleSolteTia(
        val choosePeriodDescription: String?,
        val cities: List<String>?,
        val description: String?,
        val id: String?,
        val pricePeriods: List<PricePeriod>?,
        val subheader: String?
    ) {
        data class PricePeriod(
            val freeMinutes: Long?,
            val periodDays: Long?,
            val price: ValueMoneyResponse?
        )
    }

    data class MapCoordinatesResponse(
        @SerializedName("lat")
        var latitude: Double?,
        @SerializedName("lng")
        var longitude: Double?
    )

    data class ErrorVehicle(
        @SerializedName("key")
        val key: String?,
        @SerializedName("value")
        val value: List<String>?
    )

    data class Rate(
        val entries: List<RatesResponse>?
    ) {
        data class RatesResponse(
            val id: String?,
            val displayName: String?,
            val description: String?,
            val debit: ValueMoneyResponse?,
            val activationCost: ValueMoneyResponse?,
            val periodMinute: Int?,
            val insuranceCost: ValueMoneyResponse?,
            val items: List<ItemResponse>?,
            val useVerifyCost: Boolean?,
            val isFixed: Boolean?,
            val verifyCost: ValueMoneyResponse?,
            val descriptionLink: String?
        ) {
            data class ItemResponse(
                val debit: ValueMoneyResponse?,
                val isRepeat: Boolean?,
                val periodMinute: Int?
            )
        }
    }

    /**
     * value100 and value are separate server fields; this class computes neither from the other.
     */
    data class ValueMoneyResponse(
        @SerializedName("value")
        val value: Double?,
        @SerializedName("culture")
        val culture: String?,
        @SerializedName("value100")
        val value100: Double?,
        @SerializedName("valueFormatted")
        private val valueFormatted: String?
    ) {
        // The raw server value is exposed only after formatting
        fun getValueFormatted(): String? = RateUtil().removeZeros(valueFormatted)

        /**
         * Same route as getValueFormatted, but through removeHundredths.
         */
        fun cropFractional() = RateUtil().removeHundredths(valueFormatted)
    }

    data class ChargeResponse(
        @SerializedName("batteryPercent")
        val batteryPercent: Double?,
        @SerializedName("remainKm")
        val remainKm: Double?,
        @SerializedName("batteryForActiveInHours")
        val batteryForActiveInHours: Double?,
        @SerializedName("batteryForPassiveInHours")
        val batteryForPassiveInHours: Double?,
        @SerializedName("status")
        val status: String?
    )

    /**
     * Only identifier is compared, so two responses for the same vehicle with different location
     * or status are equal, and two with null identifiers are equal too.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as VehicleResponse
        if (identifier != other.identifier) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses Kotlin's nullable hashCode, which gives 0 for a null identifier, keeping it
        // consistent with equals.
        return identifier.hashCode()
    }
}
