/*
 * Same fields as HappinessBonusCostModel, but a distinct list row type.
 */
package ru.altavan.app.ui.main.survey.model

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class SurveyCostModel(
    val bonusCost: String,
    val cardCost: String,
    val totalCost: String
) : RecyclerAdapterItem
