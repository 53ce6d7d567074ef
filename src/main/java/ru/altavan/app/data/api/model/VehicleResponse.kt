/*
 * Holds one vehicle as Gson reads it from JSON, including location, charge, zone lists, status and
 * two nested solteTia tariff records. Equality and hashing use only the identifier, so sets and
 * map keys treat two responses with the same identifier as one vehicle whatever their other fields
 * hold. Each nested tariff type turns itself into a TariffModel view through toTariffView.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName
import java.util.Date
import ru.altavan.app.ui.main.map.adapter.TariffModel

data class VehicleResponse(
    @SerializedName("identifier")
    val identifier: String = "",
    @SerializedName("location")
    var location: MapCoordinates = MapCoordinates(),
    @SerializedName("modelId")
    val modelId: String? = "",
    @SerializedName("modelName")
    val modelName: String? = "",
    @SerializedName("type")
    val type: String? = "",
    @SerializedName("charge")
    val charge: ChargeResponse = ChargeResponse(),
    @SerializedName(value = "bikeState", alternate = ["scooterState"])
    val state: State? = null,
    @SerializedName("insideUseZones")
    var insideUseZones: List<String> = emptyList(),
    @SerializedName("insideEndZones")
    var insideEndZones: List<String> = emptyList(),
    @SerializedName("status")
    val status: ActivityStatus? = ActivityStatus.NA,
    @SerializedName("solteTia")
    val vehicleSolteTia: VehicleSolteTia?,
    @SerializedName("customerSolteTia")
    val customerSolteTia: CustomerSolteTia?,
    @SerializedName("succeeded")
    val succeeded: Boolean = false,
    @SerializedName("rate")
    val rate: Rate = Rate(emptyList()),
    @SerializedName("modelImgUrl")
    val imgUrl: String? = null,
    @SerializedName("errors")
    val errors: List<ErrorVehicle>?
) {

    enum class State {
        Available,
        AvailableViaBluetooth,
        Unavailable
    }

    // Vehicles are compared by identifier only.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means an instance of a subclass never equals a plain
        // VehicleResponse, even with the same identifier.
        if (javaClass != other?.javaClass) return false

        other as VehicleResponse

        if (identifier != other.identifier) return false
        return true
    }

    /**
     * Hashing the identifier alone keeps hashCode consistent with equals, which hash sets and maps
     * need.
     */
    override fun hashCode(): Int {
        return identifier.hashCode()
    }

    data class Rate(val entries: List<RatesResponse>)

    data class VehicleSolteTia(
        val choosePeriodDescription: String?,
        val cities: List<String>,
        val description: String?,
        val id: String,
        val pricePeriods: List<PricePeriod>,
        val subheader: String
    ) {
        data class PricePeriod(
            val freeMinutes: Long,
            val periodDays: Long,
            val price: ValueMoney
        )

        /**
         * The description falls back to an empty string, and the price comes from the first period
         * formatted, or is empty when there are no periods. cities must be non-empty, because
         * first() throws on an empty list.
         */
        fun toTariffView() =
            TariffModel.VehicleSolteTiaView(
                description ?: "",
                pricePeriods.firstOrNull()?.price?.getValueFormatted() ?: "",
                cities.first()
            )
    }

    data class CustomerSolteTia(
        val solteTiaId: String?,
        val endPeriodUtc: Date,
        val solteTiaPricePeriod: PricePeriod,
        val subheader: String?,
        val description: String?,
        val choosePeriodDescription: String?
    ) {
        data class PricePeriod(
            val freeMinutes: Long,
            val periodDays: Long,
            val price: ValueMoney
        )

        /**
         * Only the free minutes go to the view, as text, so 30 free minutes becomes "30".
         */
        fun toTariffView() =
            TariffModel.CustomerSolteTiaView(solteTiaPricePeriod.freeMinutes.toString())
    }
}
