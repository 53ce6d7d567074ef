/*
 * Holds the one-off effects that the view model sends to the sheet body.
 */
package ru.altavan.feature_wallet.impl.presentation.replenishment_screen.view.kaspi_launch_sheet

sealed class SheetEffect {
    object OpenKaspiEffect : SheetEffect()
}
