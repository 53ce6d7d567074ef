/*
 * Six named states of the map screen's order control panel.
 */
package ru.altavan.app.ui.main.map.view

enum class OrderControlPanelState {
    Ordered,
    Waiting,
    Booked,
    LowBattery,
    AlarmZone,
    AlarmPayment
}
