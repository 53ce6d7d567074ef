/*
 * Tells the manual input dialog whether to show scooter or bike styling.
 */
package ru.altavan.app.ui.main.qr

enum class InputType {
    SCOOTER_INPUT,
    BIKE_INPUT
}
