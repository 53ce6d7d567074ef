/*
 * Pairs a model id with a bonus value and percent, all defaulted.
 */
package ru.altavan.app.data.api.model

data class ModelEndRule(
    val modelId: String = "",
    val value: BonusesResponse = BonusesResponse(),
    val percent: Int = 0
)
