/*
 * Lists every input QrScannerViewModel handles, from screen clicks, scanned codes, permission
 * checks and fragment results, each as its own subtype so events carry only their own data.
 */
package ru.altavan.feature_qr_scanner.impl.presentation

import ru.altavan.feature_qr_scanner.impl.domain.ManualNumber

sealed class QrScannerEvent {
    data class OnSettingsClicked(val packageName: String) : QrScannerEvent()
    data object OnCloseClicked : QrScannerEvent()
    data object OnFlushClicked : QrScannerEvent()
    data object OnManualInputClicked : QrScannerEvent()
    data object OnCloseMelviVan : QrScannerEvent()
    data object OnEnableQrScanning : QrScannerEvent()
    data object OnDisableQrScanning : QrScannerEvent()
    /**
     * Nullable because the fragment forwards whatever the result bundle held, including nothing.
     */
    data class OnIdentifierManuallyReceived(val identifier: ManualNumber?) : QrScannerEvent()

    data class OnQrCodeScanned(val scannedData: String) : QrScannerEvent()

    data class OnResume(val isPermissionGranted: Boolean) : QrScannerEvent()

    data class OnCheckedPermission(val isPermissionGranted: Boolean) : QrScannerEvent()
}
