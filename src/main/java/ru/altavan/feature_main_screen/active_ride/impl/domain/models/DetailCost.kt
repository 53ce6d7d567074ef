/*
 * Holds a ride's cost breakdown as a Parcelable value, so it can travel in a fragment arguments
 * Bundle to the cost-detail sheet; most fields default to null or an empty string.
 */
package ru.altavan.feature_main_screen.active_ride.impl.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.altavan.base_tariffs.api.entity.TariffModel

@Parcelize
class DetailCost(
    val activityId: String? = null,
    val activationCost: String? = null,
    val priraLio: String? = null,
    val insuranceCost: String? = null,
    val tariffName: String = "",
    val tariffType: TariffModel.TariffType = TariffModel.TariffType.PERMINUTE,
    val rentTime: String = "",
    val totalCost: String = "",
    val dailyFreeMinutes: Int? = null,
    val isAdditionalButtonVisibility: Boolean = false,
    val minutePassFree: Int? = null,
    val price: String? = "",
    val rateActivationCost: String? = "",
    val periodMinute: Int? = null,
    val cityId: String = "",
    val orderId: String = "",
    val vendorId: String = "",
) : Parcelable
