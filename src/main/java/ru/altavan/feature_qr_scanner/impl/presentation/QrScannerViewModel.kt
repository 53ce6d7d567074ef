/*
 * Drives the QR scanner screen: handleEvent maps each QrScannerEvent to a private handler that
 * launches a coroutine in viewModelScope, changes QrScannerState through updateState and emits
 * SideEffect values for the UI. QrScanResolver turns a scanned code into a power station or
 * transport identifier. PowerbankStationLookup or TransportRepository then looks it up, and the
 * outcome becomes a sheet, an error side effect or a toast. scannedData stops repeated scans:
 * handleQrCode sets it, and scheduleScannerReset or resetScanState clears it. Manually entered
 * numbers take the same lookup paths but skip the resolver and that duplicate check.
 */
package ru.altavan.feature_qr_scanner.impl.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import app.qrscanner.QrScannerState
import app.resources2.ResourceIds
import app.result2.Result2
import ru.altavan.base_transport.api.entity.BackgroundScreen
import ru.altavan.base_transport.api.entity.Transport
import ru.altavan.base_transport.api.entity.LowCharge
import ru.altavan.feature_pb_rent_start.api.entity.SollaTraArgument
import ru.altavan.feature_qr_scanner.impl.domain.ManualNumber
import powerbank.scan.PowerbankStationLookup
import powerbank.scan.QrScanResolver
import powerbank.scan.QrScannerAnalytics
import powerbank.scan.ScanResult
import app.transport2.TransportRepository

/**
 * Turns QrScannerEvent into QrScannerState updates and SideEffect emissions;
 * isScanFromSollaTraSheet is fixed for the screen's lifetime.
 */
class QrScannerViewModel(
    private val qrTypeResolver: QrScanResolver,
    private val loggingInteractor: QrScannerAnalytics,
    private val powerStationInteractor: PowerbankStationLookup,
    private val transportInteractor: TransportRepository,
    private val isScanFromSollaTraSheet: Boolean,
) : BaseViewModel<QrScannerState, SideEffect, QrScannerEvent>(
    initialState = QrScannerState(
        scanFromPowerStationSheet = isScanFromSollaTraSheet,
        bottomPadding = 44
    )
) {

    /**
     * Each branch hands off to a handler that launches its own coroutine, so handleEvent returns
     * at once; OnIdentifierManuallyReceived with a null identifier is dropped.
     */
    override fun handleEvent(event: QrScannerEvent) {
        when (event) {
            // OnFlushClicked flips isFlashing, OnManualInputClicked opens manual input and
            // OnCloseClicked emits SideEffect.Finish.
            QrScannerEvent.OnFlushClicked -> toggleExpanded()
            QrScannerEvent.OnManualInputClicked -> requestCharge()
            QrScannerEvent.OnCloseClicked -> openHelp()
            is QrScannerEvent.OnResume -> this.setScanEnabled(event.isPermissionGranted)
            is QrScannerEvent.OnCheckedPermission -> this.toggleFlashlight(event.isPermissionGranted)
            is QrScannerEvent.OnQrCodeScanned -> handleQrCode(event.scannedData)
            is QrScannerEvent.OnIdentifierManuallyReceived -> event.identifier?.let(::handleManualNumber)
            is QrScannerEvent.OnSettingsClicked -> this.emitCodeInput(event.packageName)
            is QrScannerEvent.OnCloseMelviVan -> this.resetScanState()
            is QrScannerEvent.OnDisableQrScanning -> this.clearDialogState()
            is QrScannerEvent.OnEnableQrScanning -> this.showDialogState()
        }
    }

    /**
     * With isScannerInFocus false, handleQrCode drops every scan until showDialogState sets it
     * back to true.
     */
    private fun clearDialogState() {
        viewModelScope.launch {
            updateState {
                copy(
                    isScannerInFocus = false,
                )
            }
        }
    }

    private fun showDialogState() {
        viewModelScope.launch {
            updateState {
                copy(
                    isScannerInFocus = true,
                )
            }
        }
    }

    /**
     * Stores the permission result in state before logging it; setScanEnabled also writes the same
     * flag on OnResume.
     */
    private fun toggleFlashlight(isPermissionGranted: Boolean) {
        viewModelScope.launch {
            updateState {
                copy(
                    cameraPermissionGranted = isPermissionGranted,
                )
            }
            loggingInteractor.logCameraPermission(isPermissionGranted)
        }
    }

    /**
     * Emits CloseMelviVan, then undoes what handleTransportScan set: bottomPadding goes back to
     * the initial 44 and transportId is cleared. Clearing scannedData here is the only reset after
     * a successful transport lookup, and it lets that code be scanned again.
     */
    private fun resetScanState() {
        viewModelScope.launch {
            emitSideEffect(SideEffect.CloseMelviVan)
            updateState {
                copy(
                    scannedData = null,
                    bottomPadding = 44,
                    transportId = null
                )
            }
        }
    }

    /**
     * Negates the current isFlashing, so two presses bring it back to its starting value.
     */
    private fun toggleExpanded() {
        viewModelScope.launch {
            updateState {
                copy(
                    isFlashing = !this@QrScannerViewModel.state.value.isFlashing
                )
            }
        }
    }

    /**
     * Manual input reaches the same handlers as QR scans, with isManual = true for stations and
     * BackgroundScreen.ManualCode for transport, but without the scannedData duplicate check.
     */
    private fun handleManualNumber(identifier: ManualNumber) {
        when (identifier) {
            is ManualNumber.PowerStation -> handlePowerStationCode(
                identifier.number,
                isManual = true,
            )

            is ManualNumber.Transport -> handleTransportCode(
                identifier.number,
                BackgroundScreen.ManualCode,
            )
        }
    }

    /**
     * isManual goes both to analytics and into the SollaTraArgument shown in the sheet.
     */
    private fun handlePowerStationCode(code: String, isManual: Boolean = true) {
        // Vibrate and the received-id log come before the lookup, so they fire even when the
        // lookup fails.
        viewModelScope.launch {
            emitSideEffect(SideEffect.Vibrate)
            loggingInteractor.logSollaTraIdReceived(isManual, code)
            when (val result = powerStationInteractor.lookupSollaTra(code)) {
                is Result2.Success -> {
                    loggingInteractor.logSollaTraInfoLoaded(isManual)
                    // The reset is scheduled before the sheet is emitted, so scannedData is
                    // cleared 2000 ms later whether or not the sheet is still open.
                    scheduleScannerReset()
                    // isQrScanned is the inverse of isManual: a QR scan passes isManual = false,
                    // so the argument carries isQrScanned = true.
                    emitSideEffect(
                        SideEffect.ShowPowerStationSheet(
                            SollaTraArgument(
                                sollaTra = result.data,
                                isQrScanned = !isManual,
                            )
                        )
                    )
                }

                is Result2.Error -> {
                    // A null statusCode is logged as an empty string; emitFailure then shows the
                    // request error and schedules the reset.
                    loggingInteractor.logSollaTraInfoError(result.statusCode?.toString().orEmpty())
                    emitFailure(result)
                }
            }
        }
    }

    private fun handleTransportCode(code: String, screen: BackgroundScreen) {
        viewModelScope.launch {
            emitSideEffect(SideEffect.Vibrate)
            // isQr is true only for BackgroundScreen.QrScan and goes both to analytics and to
            // unlockTransport as isQrCode.
            val isQr = screen == BackgroundScreen.QrScan
            loggingInteractor.logTransportIdReceived(isQr, code)
            when (val result =
                transportInteractor.unlockTransport(
                    identifier = code,
                    isFromNFC = false,
                    isQrCode = isQr,
                )) {
                is Result2.Success -> handleTransportScan(result.data, screen)
                is Result2.Error -> {
                    loggingInteractor.logTransportInfoError(
                        errorMessage = result.statusCode?.toString(),
                        result = result.message,
                        identifier = code,
                        isQrCode = isQr,
                    )
                    // The status code is shown as a toast only when the error has both a throwable
                    // and a non-blank status code; otherwise the generic transport_error message
                    // appears. Both branches clear scannedData after 2000 ms, because emitToast
                    // schedules the reset itself.
                    if (result.throwable != null && !result.statusCode?.toString().isNullOrBlank()) {
                        emitToast(getIDString = result.statusCode?.toString().orEmpty())
                    } else {
                        emitSideEffect(SideEffect.ShowErrorMessage(ResourceIds.transport_error))
                        scheduleScannerReset()
                    }
                }
            }
        }
    }

    /**
     * ShowManualInput gets scanFromPowerStationSheet, which no copy in this class ever changes
     * after construction.
     */
    private fun requestCharge() {
        viewModelScope.launch {
            loggingInteractor.logManualInputTap()
            emitSideEffect(
                SideEffect.ShowManualInput(state.value.scanFromPowerStationSheet)
            )
        }
    }

    private fun handleQrCode(code: String) {
        viewModelScope.launch {
            // Ignore a repeated scan of the same code and scans while the scanner is not in focus
            if (state.value.scannedData == code || !state.value.isScannerInFocus) return@launch
            // Storing the code before resolving it blocks rescans of the same code. Every outcome
            // except a successful transport lookup clears it through scheduleScannerReset; in that
            // case it stays set until OnCloseMelviVan.
            updateState { copy(scannedData = code) }
            // Logging happens after the duplicate check, so an ignored repeat scan is never
            // logged.
            loggingInteractor.logQrCodeScanned(code)

            // Powerbank and Transport results go to the same handlers as manual input, and each of
            // those emits its own Vibrate.
            when (val result = qrTypeResolver.resolve(code)) {
                is ScanResult.Powerbank ->
                    handlePowerStationCode(
                        result.identifier,
                        isManual = false,
                    )

                is ScanResult.Transport ->
                    handleTransportCode(
                        result.identifier,
                        BackgroundScreen.QrScan
                    )

                is ScanResult.None -> {
                    // For an unrecognised code the resolver's errorMessage is shown; emitToast
                    // also schedules the reset, so the same code can be retried after 2000 ms.
                    emitSideEffect(SideEffect.Vibrate)
                    emitToast(result.errorMessage)
                }
            }
        }
    }

    private fun setScanEnabled(isPermissionGranted: Boolean) {
        viewModelScope.launch {
            // Logs the screen open on every OnResume with the constructor flag and refreshes
            // cameraPermissionGranted from the event.
            loggingInteractor.logQrScannerOpened(isScanFromSollaTraSheet)
            updateState {
                copy(
                    cameraPermissionGranted = isPermissionGranted
                )
            }
        }
    }

    /**
     * Logs the tap, then passes the package name to ShowSettings.
     */
    private fun emitCodeInput(packageName: String) {
        viewModelScope.launch {
            loggingInteractor.logCameraSettingsClick()
            emitSideEffect(SideEffect.ShowSettings(packageName))
        }
    }

    /**
     * The state update and ShowMelviVan run in a separate coroutine, so the analytics below do not
     * wait for them.
     */
    private suspend fun handleTransportScan(transport: Transport, screen: BackgroundScreen) {
        viewModelScope.launch {
            // bottomPadding 265 and transportId stay set until resetScanState restores 44 and
            // null; scannedData is not cleared on this path.
            updateState {
                copy(
                    bottomPadding = 265,
                    transportId = transport.identifier
                )
            }
            emitSideEffect(
                SideEffect.ShowMelviVan(
                    transport.identifier,
                    screen
                )
            )
        }

        // Activation analytics are sent here only for manually entered numbers.
        if (screen == BackgroundScreen.ManualCode) {
            loggingInteractor.logMelviVanOpened(transport)
            // A transport with no charge data is reported at level 0, and a null battery status
            // falls back to LowCharge.
            val level = transport.charge?.batteryPercent ?: 0
            val helper = transportInteractor.getBatteryStatus(level)
            loggingInteractor.trackTransportActivation(
                source = "manual",
                transport = transport,
                serverExceptionCause = null,
                charge = helper ?: LowCharge
            )
        }
    }

    /**
     * Each call starts its own 2000 ms timer and clears scannedData when it ends, whatever was
     * scanned in between; earlier timers are not cancelled or merged.
     */
    private fun scheduleScannerReset() {
        viewModelScope.launch {
            delay(2000L)
            updateState {
                copy(scannedData = null)
            }
        }
    }

    /**
     * Shows the text as ShowError and schedules the reset; callers pass either a status code or
     * the resolver's message.
     */
    private fun emitToast(getIDString: String) {
        viewModelScope.launch {
            emitSideEffect(SideEffect.ShowError(getIDString))
            scheduleScannerReset()
        }
    }

    /**
     * Passes the whole Result2.Error to the UI, then schedules the reset.
     */
    private fun emitFailure(error: Result2.Error) {
        viewModelScope.launch {
            emitSideEffect(SideEffect.ShowRequestError(error))
            scheduleScannerReset()
        }
    }

    /**
     * Reached from OnCloseClicked; it only emits Finish and leaves state unchanged.
     */
    private fun openHelp() {
        viewModelScope.launch {
            emitSideEffect(SideEffect.Finish)
        }
    }

    private companion object
}
