package ru.altavan.feature_pb_rent_start.api.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A power bank station as its rent start shows it: [id] is the id of its rate, [holdSum] the
 * formatted sum held when a rent starts, [tariffList] the formatted prices of its rate, and
 * [warningStatus] set when the station is offline or has no power banks to give.
 */
@Parcelize
data class SollaTra(
    val id: String,
    val number: String,
    val name: String,
    val address: String,
    val tariffList: List<SollaTraTariff>,
    val holdSum: String,
    val modelId: String? = null,
    val warningStatus: WarningStatus? = null
) : Parcelable {

    /**
     * One price of the rate: its [period] name, formatted [cost], and the percent subscribers save.
     */
    @Parcelize
    data class SollaTraTariff(
        val period: String,
        val cost: String,
        val discountPercent: Int? = null
    ) : Parcelable

    @Parcelize
    data class WarningStatus(
        val description: String,
        val type: WarningType
    ) : Parcelable {

        enum class WarningType { Offline, NoPowerbanks }
    }
}
