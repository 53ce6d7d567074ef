/*
 * Holds the user actions that the sheet forwards to the view model.
 */
package ru.altavan.feature_wallet.impl.presentation.replenishment_screen.view.kaspi_launch_sheet

sealed class SheetEvent {
    object ContinueClickEvent : SheetEvent()
}
