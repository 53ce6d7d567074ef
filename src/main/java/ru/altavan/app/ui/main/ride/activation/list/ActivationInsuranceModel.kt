package ru.altavan.app.ui.main.ride.activation.list

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

/**
 * Carries whether insurance is on, plus an optional callback that a tap on the row invokes.
 */
data class ActivationInsuranceModel(var insurance: Boolean) : RecyclerAdapterItem {

	var onClick: ((disable: Boolean) -> Unit)? = null

}
