package ru.altavan.feature_qr_scanner.impl.presentation

import app.resources2.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.SignedIn
import testsupport.until

/**
 * Error path of the scan job: a QR code that is neither a vehicle's link nor a station's code (the QR scanner's view
 * model, as QrScannerModule gives it to the scanner opened from the map) shows the scanner's parse error.
 */
@RunWith(RobolectricTestRunner::class)
class QrScannerViewModelTest {

    @get:Rule
    val signedIn = SignedIn("+79005556309")

    @Suppress("UNCHECKED_CAST")
    private fun QrScannerViewModel.effects(): List<SideEffect> =
        app.mvi.BaseViewModel::class.java.getDeclaredField("pendingSideEffects")
            .apply { isAccessible = true }.get(this) as List<SideEffect>

    @Test
    fun aCodeThatIsNothingShowsTheParseError() {
        val scanner = GlobalContext.get().get<QrScannerViewModel> { parametersOf(false) }
        scanner.handleEvent(QrScannerEvent.OnQrCodeScanned("hello"))
        until("the error", { scanner.effects() }) { scanner.effects().any { it is SideEffect.ShowError } }
        val shown = RuntimeEnvironment.getApplication().getString(ResourceIds.qrCodeParseError)
        assertEquals(SideEffect.ShowError(shown), scanner.effects().last())
    }
}
