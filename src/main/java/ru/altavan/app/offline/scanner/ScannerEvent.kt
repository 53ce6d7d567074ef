/*
 * Inputs the scanner screen sends to its view model: permission results, resumes, scanned text,
 * settings and flush clicks, and close requests.
 */
package ru.altavan.app.offline.scanner

sealed class ScannerEvent {
    data class OnCheckedPermission(val isPermissionGranted: Boolean) : ScannerEvent()
    data class OnQrCodeScanned(val scannedData: String) : ScannerEvent()
    data class OnResume(val isPermissionGranted: Boolean) : ScannerEvent()
    data class OnSettingsClicked(val packageName: String) : ScannerEvent()
    data object OnFlushClicked : ScannerEvent()
    data object OnCloseClicked : ScannerEvent()
}
