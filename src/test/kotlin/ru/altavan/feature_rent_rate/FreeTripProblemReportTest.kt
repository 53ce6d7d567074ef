package ru.altavan.feature_rent_rate

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import map.openMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.feature_rent_rate.impl.presentation.CyroVoBottomSheet
import ru.altavan.feature_rent_rate.impl.presentation.CyroVoViewModel
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.semantics
import testsupport.startRide
import testsupport.tagged
import testsupport.texts
import testsupport.until
import testsupport.untilFound

/**
 * Job: a free trip's problem report. A ride ended within the server's rate-free period (payment/profile's
 * `rateFreeSeconds`) costs nothing and its order says so (`rateFreeContext`); ended from the main screen as a rider ends
 * it (the ride's end button, the rent-end sheet's photo button, the photo screen's skip), its rating sheet asks why,
 * listing the first group of `api/v1/userproblems`; a tapped reason is chosen and the send button reports it with the
 * vehicle and the order (`POST api/v1/userproblems`), which opens a support request at the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class FreeTripProblemReportTest {

    @get:Rule
    val signedIn = SignedIn("+79005551577")

    @Test
    fun aRideEndedInTheFreePeriodReportsTheChosenProblem() {
        GatewayStubServer.state.rateFreeSeconds = 600
        val account = GatewayStubServer.state.account("+79005551577")
        val vehicle = signedIn.user.startRide()["identifier"].asString

        val step = Duration.ofMillis(20)
        val activity = openMap(step).first.requireActivity()
        val root = activity.window.decorView
        fun click(node: SemanticsNode) {
            // The app drops a tap within a second of the one before (its ClickDebouncer), as a rider never taps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        }
        fun tap(tag: String) = click(untilFound(tag, { texts(root) }, step) { tagged(root, tag) })
        tap("ActiveRideCompleteButton")
        tap("RentEndSheetGoToPhotoButton")
        tap("VehiclePhotoCaptureSkipButton")
        val sheet = untilFound("the rating sheet", { activity.supportFragmentManager.fragments }, step) {
            activity.supportFragmentManager.fragments.filterIsInstance<CyroVoBottomSheet>().singleOrNull()?.takeIf { it.isResumed }
        }
        val rating = sheet.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(sheet).let { (it as Lazy<*>).value as CyroVoViewModel }
        until("the free trip's reasons", { rating.uiState.value.toString() }, step) {
            rating.uiState.value.let { it.isTripFree && it.reasons.isNotEmpty() && !it.isLoading }
        }
        assertEquals(0.0, account.rides.single().personalWithdrawn, 0.0)

        click(untilFound("the reason Brakes", { texts(root) }, step) {
            semantics(root).firstOrNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == "Brakes" }
        })
        until("Brakes chosen", { rating.uiState.value.selectedReasons }, step) { rating.uiState.value.selectedReasons == listOf("Brakes") }
        tap("CyroVoSendButton")

        val appeal = untilFound("the problem report", { account.problems }, step) { account.appeals.singleOrNull() }
        assertEquals(listOf("Brakes"), appeal.reasons)
        assertEquals("orderId=${account.rides.single().id}", appeal.comment)
        assertTrue(account.problems.toString(), account.problems.single().contains("\"transportIdentifier\":\"$vehicle\""))
    }
}
