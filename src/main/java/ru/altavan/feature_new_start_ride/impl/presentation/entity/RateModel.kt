/*
 * Holds one ride rate for display, keeping its costs and insurance terms as strings alongside a
 * list of per-period items. Only the old insurance price, the discount and the provider are
 * nullable, so they are the only fields that may be absent.
 */
package ru.altavan.feature_new_start_ride.impl.presentation.entity

import java.math.BigDecimal
import ru.altavan.data_transport.api.entity.InsuranceProvider

data class RateModel(
    val id: String,
    val displayName: String,
    val activationCost: String,
    val plusActivationCost: String,
    val insuranceCost: String,
    val insuranceCoverage: String,
    val insuranceCompensationFree: String,
    val insuranceCompensationPaid: String,
    val insuranceCoverageFree: String,
    val insuranceHalfCoverage: String,
    val insuranceOldPrice: String?,
    val insuranceDiscount: Int?,
    val insuranceProvider: InsuranceProvider?,
    val insuranceUrl: String,
    val periodCost: String,
    val periodMinute: Int,
    val periodActivation: Int,
    val items: List<Item>,
    val holdCost: String,
    val descriptionLink: String,
    val subscriptionActive: Boolean,
    val rateType: String,
    val insuranceList: List<String>
) {

    /**
     * Keeps each price twice, as text and as a BigDecimal. The generated equals compares costValue
     * by BigDecimal.equals, which counts scale, so items with 1.0 and 1.00 differ.
     */
    data class Item(
        val cost: String,
        val costValue: BigDecimal,
        val periodMinute: Int,
        val isRepeat: Boolean
    )
}
