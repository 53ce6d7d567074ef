/*
 * Immutable list item with the remaining charge time, range, battery percentage and charge-level
 * thresholds for the charge row of the activation list.
 */
package ru.altavan.app.ui.main.activation.list

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class ActivationChargeModel(
    val remainChargeHours: Int,
    val remainChargeMinutes: Int,
    val remainKm: Int,
    val batteryPercent: Int,
    val maxLevelChargePercent: Int,
    val mediumLevelChargePercent: Int,
    val lowLevelChargePercent: Int,
    val useFb: Boolean = false
) : RecyclerAdapterItem
