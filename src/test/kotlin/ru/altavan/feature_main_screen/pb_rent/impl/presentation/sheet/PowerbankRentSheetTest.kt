package ru.altavan.feature_main_screen.pb_rent.impl.presentation.sheet

import androidx.compose.ui.semantics.SemanticsActions
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_main_screen.pb_rent_end.impl.presentation.VelriRelEndBottomSheet
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.openMainScreen
import testsupport.tagged
import testsupport.texts
import testsupport.until
import testsupport.untilFound

/**
 * Job: the active power bank rent (VelriRel). A power bank taken from a station on the stand-in is reported on the
 * socket that the main screen's rent label keeps open; the label shows on the map, and its tap opens the rent's
 * sheet with the rent's tariff and running time. Job: the rent ended: the power bank put back in a station opens the
 * rent's result with the charge.
 */
@RunWith(RobolectricTestRunner::class)
class PowerbankRentSheetTest {

    private val phone = "+79005551299"

    @get:Rule
    val signedIn = SignedIn(phone)

    private val step = Duration.ofMillis(20)

    @Test
    fun theRentedPowerbanksLabelOpensItsRentSheet() {
        signedIn.user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        val (activity, main) = openMainScreen(step)
        val account = GatewayStubServer.state.accounts.getValue(phone)
        until("the label's socket", step = step) { account.sockets.isNotEmpty() }
        assertEquals(200, signedIn.user.call("POST", "api/powerbank/v1/order/make", """{"Identifier":"PB0001"}""").statusCode())

        val label = untilFound("the rent's label", step = step) { tagged(main.requireView(), "VelriRelLabel") }
        label.config[SemanticsActions.OnClick].action!!.invoke()
        val fragments = activity.supportFragmentManager
        val sheet = untilFound("the rent's sheet", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<VelriRelBottomSheet>().singleOrNull()?.takeIf { it.isResumed } }
        val model = (sheet.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(sheet) as Lazy<*>).value as VelriRelSheetViewModel
        until("the rent", { model.uiState.value }, step) { model.uiState.value.dataFetchingStatus == VelriRelSheetState.DataFetchingStatus.Success && model.uiState.value.time.isNotEmpty() }
        assertEquals(listOf("min"), model.uiState.value.tariffList.map { it.period })

        // The power bank put back in the other station ends the rent: the rent's sheet closes and the label opens the
        // result sheet with the charge.
        GatewayStubServer.state.returnPowerbank("PBK-0001", GatewayStubServer.state.stations.last())
        until("the rent's sheet closed", { fragments.fragments }, step) { fragments.fragments.none { it is VelriRelBottomSheet } }
        val end = untilFound("the rent's result", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<VelriRelEndBottomSheet>().singleOrNull()?.takeIf { it.isResumed } }
        until("the charge shown", { texts(end.requireView()) }, step) { "3 \u20bd" in texts(end.requireView()) }
    }
}
