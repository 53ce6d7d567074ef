/*
 * List row of start cost, ride time, time cost and total as text.
 */
package ru.altavan.app.ui.main.survey.model

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class HappinessCostModel(
    val startCost: String,
    val rideTime: String,
    val timeCost: String,
    val totalCost: String
) : RecyclerAdapterItem
