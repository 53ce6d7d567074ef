/*
 * Holds the parsed JSON description of a vehicle, mapped by Gson through the @SerializedName keys
 * into a top-level data class with nested enums and value types. Each property is nullable, so a
 * key absent from the payload leaves that property null. Equality and hashing are reduced to the
 * identifier alone, so other fields never affect set or map membership.
 */
package ru.altavan.data_transport.api.entity

import java.util.Date
import ru.altavan.core_entities.ValueMoney
import com.google.gson.annotations.SerializedName

/**
 * The generated toString and copy still cover every property. Only equals and hashCode are
 * replaced below. Because insideUseZones and insideEndZones are var, they can be reassigned after
 * parsing without changing how the object compares.
 */
data class VehicleResponse(
        @SerializedName("identifier") val identifier: String?,
        @SerializedName("displayedIdentifier") val displayedIdentifier: String?,
        @SerializedName("location") val location: Coordinates?,
        @SerializedName("modelId") val modelId: String?,
        @SerializedName("modelName") val modelName: String?,
        @SerializedName("type") val type: String?,
        @SerializedName("charge") val charge: ChargeResponse?,
        @SerializedName("state") val state: State?,
        @SerializedName("insideUseZones") var insideUseZones: List<String>?,
        @SerializedName("insideEndZones") var insideEndZones: List<String>?,
        @SerializedName("status") val status: ActivityStatus?,
        @SerializedName("cityId") val cityId: String?,
        @SerializedName("vendorId") val vendorId: String?,
        @SerializedName("solteTia") val vehicleSolteTia: VehicleSolteTia?,
        @SerializedName("customerSolteTia") val customerSolteTia: CustomerSolteTia?,
        @SerializedName("succeeded") val succeeded: Boolean?,
        @SerializedName("rate") val rate: Rate?,
        @SerializedName("modelImgUrl") val imgUrl: String?,
        @SerializedName("errors") val errors: List<ErrorVehicle>?,
        @SerializedName("requiredCyviRio") val requiredCyviRio: Boolean?,
        @SerializedName("nullableCoordinates") val nullableCoordinates: Boolean?
) {

    /**
     * Each constant's name matches its JSON string exactly. The annotations pin that mapping so
     * that renaming a constant would not change what Gson accepts.
     */
    enum class State {
        @SerializedName("Available")
        Available,
        @SerializedName("AvailableViaBluetooth")
        AvailableViaBluetooth,
        @SerializedName("Unavailable")
        Unavailable,
        @SerializedName("AvailableWithoutGps")
        AvailableWithoutGps
    }

    // Two vehicles are equal when their identifiers match.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class check rejects null and objects of any other type before the cast below.
        if (javaClass != other?.javaClass) return false

        other as VehicleResponse

        // Two responses whose identifiers are both null also compare equal here.
        if (identifier != other.identifier) return false

        return true
    }

    override fun hashCode(): Int {
        // This uses the same single field as equals, keeping the hash contract. A null identifier
        // hashes to 0, matching the null-equals-null case above.
        return identifier?.hashCode() ?: 0
    }

    /**
     * The constants are upper case while the JSON values are mixed case, for example "Booking"
     * maps to BOOKING. The annotations are therefore required for parsing.
     */
    enum class ActivityStatus{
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

    /**
     * The JSON keys "lat" and "lng" map to the longer property names.
     */
    data class Coordinates(
            @SerializedName("lat") val latitude: Double?,
            @SerializedName("lng") val longitude: Double?
    )

    /**
     * This is parsed from the "solteTia" key into vehicleSolteTia. Its pricePeriods list holds one
     * PricePeriod per entry.
     */
    data class VehicleSolteTia(
            @SerializedName("id") val id: String?,
            @SerializedName("choosePeriodDescription") val choosePeriodDescription: String?,
            @SerializedName("cities") val cities: List<String>?,
            @SerializedName("description") val description: String?,
            @SerializedName("pricePeriods") val pricePeriods: List<PricePeriod>?,
            @SerializedName("subheader") val subheader: String?

    ) {

        data class PricePeriod(
                @SerializedName("freeMinutes") val freeMinutes: Long?,
                @SerializedName("periodDays") val periodDays: Long?,
                @SerializedName("price") val price: ValueMoney?
        )
    }

    /**
     * The single solteTiaPricePeriod uses the nested PricePeriod type declared inside this class,
     * not the one in VehicleSolteTia.
     */
    data class CustomerSolteTia(
            @SerializedName("solteTiaId") val solteTiaId: String?,
            @SerializedName("endPeriodUtc") val endPeriodUtc: Date?,
            @SerializedName("solteTiaPricePeriod") val solteTiaPricePeriod: PricePeriod?,
            @SerializedName("subheader") val subheader: String?,
            @SerializedName("description") val description: String?,
            @SerializedName("choosePeriodDescription") val choosePeriodDescription: String?
    ) {
        /**
         * This has the same fields as VehicleSolteTia.PricePeriod but is a distinct type, so
         * values need explicit mapping between them.
         */
        data class PricePeriod(
                @SerializedName("freeMinutes") val freeMinutes: Long?,
                @SerializedName("periodDays") val periodDays: Long?,
                @SerializedName("price") val price: ValueMoney?
        )
    }

    /**
     * This wraps the "entries" array so that the "rate" key parses as an object containing a list.
     */
    data class Rate(
            @SerializedName("entries") val entries: List<RatesResponse>?
    )
}
