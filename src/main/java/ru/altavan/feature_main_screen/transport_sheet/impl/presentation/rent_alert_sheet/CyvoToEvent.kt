package ru.altavan.feature_main_screen.transport_sheet.impl.presentation.rent_alert_sheet

/**
 * Inputs to HelpViewModel. Button clicks come from CyvoToButtonsView, and OnFetchData comes
 * from onResume.
 */
sealed class CyvoToEvent {
    data object OnPrimaryButtonClicked : CyvoToEvent()
    data object OnSecondaryButtonClicked : CyvoToEvent()
    data object OnFetchData : CyvoToEvent()
}
