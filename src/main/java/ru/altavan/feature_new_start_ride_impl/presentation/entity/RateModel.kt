/*
 * Holds one rate's data as immutable values: most costs as strings, a list of period items, and
 * insurance fields, three of them nullable.
 */
package ru.altavan.feature_new_start_ride_impl.presentation.entity

import ru.altavan.data_transport.api.entity.InsuranceProvider

/**
 * Being a data class, equality and copy cover every field, including the items list; only the old
 * insurance price, discount and provider may be null.
 */
data class RateModel(
    val id: String,
    val displayName: String,
    val activationCost: String,
    val plusActivationCost: String,
    val insuranceCost: String,
    val insuranceCoverage: String,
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
    val rateType: String
) {
    /**
     * Each item carries its cost twice, as text and as a Double, and nothing here keeps the two in
     * step.
     */
    data class Item(
        val cost: String,
        val costValue: Double,
        val periodMinute: Int,
        val isRepeat: Boolean
    )
}
