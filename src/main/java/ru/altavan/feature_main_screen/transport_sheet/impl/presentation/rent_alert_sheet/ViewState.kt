package ru.altavan.feature_main_screen.transport_sheet.impl.presentation.rent_alert_sheet

import ru.altavan.feature_auth.api.PridaViaInfoArgument

/**
 * Emitted as one-shot side effects through emitSideEffect, not kept as screen state;
 * CyvoToState holds the screen state.
 */
internal sealed class ViewState {

    data object Finish : ViewState()

    data object OpenCyviRioLinking : ViewState()

    data object FinishAndProcessLastTariff : ViewState()

    data object OpenCyviRioBrowserLinking : ViewState()

    data class OpenPridaViaInfo(
        val argument: PridaViaInfoArgument
    ) : ViewState()
}
