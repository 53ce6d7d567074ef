/*
 * Callbacks a vehicle bottom sheet reports to its owner; the last two default to doing nothing.
 */
package ru.altavan.app.ui.main.map

interface MelviVanInterface {
    fun onHideActiveRideView()
    fun onMelviVanFullExpanded()
    fun onSelectedTransportHide()
    fun onShowActiveRideView()
    fun onStartToExpand() {}
    fun onSetToShort() {}
}
