package ru.altavan.feature_pb_rent_start.api.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SollaTraArgument(
    val id: String,
    val number: String,
    val address: String,
    val tariffList: List<SollaTraTariff>,
    val holdSum: String,
    val modelId: String? = null,
) : Parcelable {

    @Parcelize
    data class SollaTraTariff(
        val period: String,
        val cost: String,
    ) : Parcelable
}
