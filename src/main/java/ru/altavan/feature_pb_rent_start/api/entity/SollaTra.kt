package ru.altavan.feature_pb_rent_start.api.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SollaTra(
    val id: String,
    val number: String,
    val name: String,
    val address: String,
    val tariffList: List<SollaTraTariff>,
    val holdSum: String,
    val modelId: String? = null,
    val warningStatus: WarningStatus? = null,
) : Parcelable {

    @Parcelize
    data class SollaTraTariff(
        val period: String,
        val cost: String,
        val discountPercent: Int? = null,
    ) : Parcelable

    /**
     * Why the station can't give a power bank now: it is offline, or has none free.
     */
    @Parcelize
    data class WarningStatus(
        val description: String,
        val type: WarningType,
    ) : Parcelable {
        enum class WarningType { Offline, NoPowerbanks }
    }
}
