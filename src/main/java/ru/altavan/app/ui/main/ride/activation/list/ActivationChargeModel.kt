/*
 * Holds the remaining charge time, the range in kilometres and the battery percentage that the
 * charge row of the activation list shows.
 */
package ru.altavan.app.ui.main.ride.activation.list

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
