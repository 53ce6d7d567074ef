/*
 * Immutable list row holding bonus, card and total cost as strings.
 */
package ru.altavan.app.ui.main.survey.model

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class HappinessBonusCostModel(
    val bonusCost: String,
    val cardCost: String,
    val totalCost: String
) : RecyclerAdapterItem
