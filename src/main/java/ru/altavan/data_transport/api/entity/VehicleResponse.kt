package ru.altavan.data_transport.api.entity

import java.util.Date
import ru.altavan.core_entities.ValueMoney
import s8.c_2

/**
 * Every property is nullable, so any field may be absent. The generated copy and toString still
 * cover all properties, while equals and hashCode are overridden below.
 */
data class VehicleResponse(
        @c_2("identifier") val identifier: String?,
        @c_2("displayedIdentifier") val displayedIdentifier: String?,
        @c_2("location") val location: Coordinates?,
        @c_2("modelId") val modelId: String?,
        @c_2("modelName") val modelName: String?,
        @c_2("type") val type: String?,
        @c_2("charge") val charge: ChargeResponse?,
        @c_2("state") val state: State?,
        @c_2("insideUseZones") var insideUseZones: List<String>?,
        @c_2("insideEndZones") var insideEndZones: List<String>?,
        @c_2("status") val status: ActivityStatus?,
        @c_2("cityId") val cityId: String?,
        @c_2("vendorId") val vendorId: String?,
        @c_2("solteTia") val vehicleSolteTia: VehicleSolteTia?,
        @c_2("customerSolteTia") val customerSolteTia: CustomerSolteTia?,
        @c_2("succeeded") val succeeded: Boolean?,
        @c_2("rate") val rate: Rate?,
        @c_2("modelImgUrl") val imgUrl: String?,
        @c_2("errors") val errors: List<ErrorVehicle>?,
        @c_2("requiredCyviRio") val requiredCyviRio: Boolean?,
        @c_2("nullableCoordinates") val nullableCoordinates: Boolean?
) {

    enum class State {
        @c_2("Available")
        Available,
        @c_2("AvailableViaBluetooth")
        AvailableViaBluetooth,
        @c_2("Unavailable")
        Unavailable,
        @c_2("AvailableWithoutGps")
        AvailableWithoutGps
    }

    // Two vehicles are equal when their identifiers match.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rejects null and subclasses. All other fields are ignored, so
        // responses with different state or location still compare equal.
        if (javaClass != other?.javaClass) return false

        other as VehicleResponse

        // Two responses whose identifiers are both null count as equal.
        if (identifier != other.identifier) return false

        return true
    }

    override fun hashCode(): Int {
        // This must match equals. Hashing only the identifier, with null mapped to 0, keeps equal
        // vehicles in the same bucket.
        return identifier?.hashCode() ?: 0
    }

    /**
     * The serialized name "Unavailable" appears here and in State, but the two enums are read from
     * different fields.
     */
    enum class ActivityStatus{
        @c_2("NA")
        NA,
        @c_2("Booking")
        BOOKING,
        @c_2("Ordering")
        ORDERING,
        @c_2("Ordered")
        ORDERED,
        @c_2("Waiting")
        WAITING,
        @c_2("Closing")
        CLOSING,
        @c_2("Unavailable")
        UNAVAILABLE
    }

    data class Coordinates(
            @c_2("lat") val latitude: Double?,
            @c_2("lng") val longitude: Double?
    )

    data class VehicleSolteTia(
            @c_2("id") val id: String?,
            @c_2("choosePeriodDescription") val choosePeriodDescription: String?,
            @c_2("cities") val cities: List<String>?,
            @c_2("description") val description: String?,
            @c_2("pricePeriods") val pricePeriods: List<PricePeriod>?,
            @c_2("subheader") val subheader: String?

    ) {

        data class PricePeriod(
                @c_2("freeMinutes") val freeMinutes: Long?,
                @c_2("periodDays") val periodDays: Long?,
                @c_2("price") val price: ValueMoney?
        )
    }

    data class CustomerSolteTia(
            @c_2("solteTiaId") val solteTiaId: String?,
            @c_2("endPeriodUtc") val endPeriodUtc: Date?,
            @c_2("solteTiaPricePeriod") val solteTiaPricePeriod: PricePeriod?,
            @c_2("subheader") val subheader: String?,
            @c_2("description") val description: String?,
            @c_2("choosePeriodDescription") val choosePeriodDescription: String?
    ) {
        /**
         * This has the same fields as VehicleSolteTia.PricePeriod but is a distinct type, so
         * values need explicit mapping between them.
         */
        data class PricePeriod(
                @c_2("freeMinutes") val freeMinutes: Long?,
                @c_2("periodDays") val periodDays: Long?,
                @c_2("price") val price: ValueMoney?
        )
    }

    data class Rate(
            @c_2("entries") val entries: List<RatesResponse>?
    )
}
