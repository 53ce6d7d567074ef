/*
 * Availability of a vehicle, separating Bluetooth-only access.
 */
package ru.altavan.data_transports.api.entity

enum class State {
    Available,
    AvailableViaBluetooth,
    Unavailable,
}
