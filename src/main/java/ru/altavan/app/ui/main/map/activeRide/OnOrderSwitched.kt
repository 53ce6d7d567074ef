/*
 * Lets the presenter ask the host activity to reload its activities.
 */
package ru.altavan.app.ui.main.map.activeRide

interface OnOrderSwitched {
    fun getActivities()
}
