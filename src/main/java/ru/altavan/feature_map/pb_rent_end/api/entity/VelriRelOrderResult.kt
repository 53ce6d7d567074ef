/*
 * Holds the withdrawal result as preformatted strings, with nullable partial sums and a list of
 * items, passed between screens as a Parcelable.
 */
package ru.altavan.feature_map.pb_rent_end.api.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VelriRelOrderResult(
    val summaryWithdrawn: String,
    val bonusWithdrawn: String?,
    val personalWithdrawn: String?,
    val holdSum: String?,
    val withdrawals: List<Withdrawal>,
) : Parcelable {
    /**
     * Each item keeps its amount as text beside an integer count, so no totals are computed here.
     */
    @Parcelize
    data class Withdrawal(
        val name: String,
        val value: String,
        val quantity: Int
    ) : Parcelable
}
