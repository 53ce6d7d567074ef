package ru.altavan.feature_qr_scanner.impl.presentation

import app.main_screen.effect.MainScreenEvent
import app.main_screen.effect.MainScreenViewModel
import app.resources2.ResourceIds
import app.transport2.TransportRepository
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_main_screen.transport_sheet.impl.presentation.transport_sheet.TransportBottomSheet
import testsupport.SignedIn
import testsupport.openMainScreen
import testsupport.until
import testsupport.untilFound
import testsupport.viewTexts

/**
 * Job: scan a vehicle's QR code. The main screen's scan button opens the QR scanner (QrScannerRouter); a vehicle's
 * link, as the camera reports it, opens that vehicle's sheet over the scanner, loaded from the gateway; a link naming
 * no vehicle opens no sheet and shows the scanner's transport error.
 */
@RunWith(RobolectricTestRunner::class)
class VehicleQrScanTest {

    @get:Rule
    val signedIn = SignedIn("+79005551611")

    private val step = Duration.ofMillis(20)

    private fun <T> modelOf(fragment: Any): T {
        val lazy = fragment.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(fragment) as Lazy<*>
        until("the screen's view model", step = step) { lazy.isInitialized() }
        @Suppress("UNCHECKED_CAST")
        return lazy.value as T
    }

    @Test
    fun aVehicleLinkOpensItsSheetAndALinkToNoVehicleShowsTheError() {
        // The splash loads the vehicle models at the app's start (the main screen opens here without it).
        runBlocking { GlobalContext.get().get<TransportRepository>().loadTransportModels(true) }
        val (activity, main) = openMainScreen(step)
        val fragments = activity.supportFragmentManager
        modelOf<MainScreenViewModel>(main).handleEvent(MainScreenEvent.OnScanClicked)
        val scanner = untilFound("the QR scanner", { fragments.fragments }, step) {
            fragments.fragments.filterIsInstance<QrScannerContainerFragment>().singleOrNull()?.takeIf { it.isResumed }
        }
        val scan = modelOf<QrScannerViewModel>(scanner)
        scan.handleEvent(QrScannerEvent.OnQrCodeScanned("https://short.example/100002"))
        val sheet = untilFound("the vehicle's sheet", { scanner.childFragmentManager.fragments }, step) {
            scanner.childFragmentManager.fragments.filterIsInstance<TransportBottomSheet>().singleOrNull()?.takeIf { it.isResumed }
        }
        assertEquals("100002", sheet.requireArguments().getString("ru.altavan.key.transport_id"))

        scan.handleEvent(QrScannerEvent.OnCloseMelviVan)
        until("the sheet closed", { scanner.childFragmentManager.fragments }, step) {
            scanner.childFragmentManager.fragments.none { it is TransportBottomSheet }
        }
        scan.handleEvent(QrScannerEvent.OnQrCodeScanned("https://short.example/999999"))
        until("the transport error", { viewTexts(activity.window.decorView) }, step) {
            activity.getString(ResourceIds.transport_error) in viewTexts(activity.window.decorView)
        }
        assertTrue(scanner.childFragmentManager.fragments.none { it is TransportBottomSheet })
    }
}
