/*
 * Carries one tariff option as a parcelable data class, so it can be passed in a Bundle between
 * Android components. Nested types hold the tariff kind and two optional payloads.
 */
package ru.altavan.feature_map.active_ride.api.entity

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import ru.altavan.data_ordering.api.entity.ActivationCostResponse
import ru.altavan.app.data.api.model.InsuranceCostResponse
import ru.altavan.data_ordering.api.entity.RatesResponse

/**
 * Because onClick is declared in the body, equals, hashCode and copy ignore it, and a copy
 * restored from a parcel has it null until reassigned.
 */
@Parcelize
data class TariffModel(
    val rateId: String?,
    val name: String,
    val priceInfo: String,
    val tariffType: TariffType?,
    val isTextBlack: Boolean = false,
    val vehicleSolteTiaView: VehicleSolteTiaView?,
    val customerSolteTiaView: CustomerSolteTiaView?,
    val isMtsSubscriptionEnabled: Boolean = false,
    val insuranceCost: InsuranceCostResponse?,
    val activationCostResponse: ActivationCostResponse?,
    val items: List<RatesResponse.ItemResponse>?
) : Parcelable {

    // Click handler is UI-only state and is not written to the parcel
    @IgnoredOnParcel
    var onClick: ((TariffModel) -> Unit)? = null

    /**
     * The tariffType property is nullable, so a model may carry none of these kinds.
     */
    enum class TariffType {
        SUBSCRIPTION,
        PERMINUTE,
        FIXED,
        DAILY_PASS,
        FIXED_HOURLY
    }

    /**
     * Every field is a String, including freeMinutes, so numbers arrive as text.
     */
    @Parcelize
    data class VehicleSolteTiaView(
        val text: String,
        val priceFormatted: String,
        val cityId: String,
        val freeMinutes: String
    ) : Parcelable

    /**
     * freeMinutes here is also a String.
     */
    @Parcelize
    data class CustomerSolteTiaView(
        val freeMinutes: String
    ) : Parcelable

}
