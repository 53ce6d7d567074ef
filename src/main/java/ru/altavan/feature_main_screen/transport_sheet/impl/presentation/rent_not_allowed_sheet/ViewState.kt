/*
 * One-shot navigation effects that HelpViewModel emits in response to button presses. They are not
 * persistent screen state.
 */
package ru.altavan.feature_main_screen.transport_sheet.impl.presentation.rent_not_allowed_sheet

import ru.altavan.feature_auth.api.PridaViaInfoArgument

sealed class ViewState {
    data object Finish : ViewState()
    data class OpenPridaViaInfo(val argument: PridaViaInfoArgument) : ViewState()
    data object OpenCyviRioLinking : ViewState()
    data object OpenCyviRioBrowserLinking : ViewState()
    data object OpenHelpSheet : ViewState()
}
