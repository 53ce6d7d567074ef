/*
 * Lists the three events the sheet's views send to the view model: a data request and two button
 * clicks.
 */
package ru.altavan.feature_main_screen.transport_sheet.impl.presentation.rent_not_allowed_sheet

internal sealed class RentNotAllowedAction {
    data object OnFetchData : RentNotAllowedAction()
    data object OnPrimaryButtonClicked : RentNotAllowedAction()
    data object OnSecondaryButtonClicked : RentNotAllowedAction()
}
