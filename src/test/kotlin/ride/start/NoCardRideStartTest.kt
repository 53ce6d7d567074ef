package ride.start

import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.transport2.TransportRepository
import java.time.Duration
import kotlinx.coroutines.runBlocking
import map.openScooterSheet
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_card_binding.impl.CardBindingContainerFragment
import ru.altavan.feature_new_start_ride.impl.presentation.screens.start.StartRideBottomSheet
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.semantics
import testsupport.texts
import testsupport.until
import testsupport.untilFound

/**
 * Job: a rider without a card tries to rent. Where the place asks for a bound card (`enableBankCardVerification`), a
 * rider with none taps a tariff on a scooter's sheet: the ride's start does not open; the card choice sends a rider with
 * no card and no other method straight to the card form of the acquirer (CloudPayments), and no order reaches the gateway.
 */
@RunWith(RobolectricTestRunner::class)
class NoCardRideStartTest {

    @get:Rule
    val signedIn = SignedIn(PHONE)

    private val step = Duration.ofMillis(20)

    @Test
    fun aTariffTappedWithoutACardOpensTheCardForm() {
        GatewayStubServer.state.bankCardVerification = true
        runBlocking { GlobalContext.get().get<TransportRepository>().loadTransportModels(true) }
        val (main, sheet, model) = openScooterSheet(step)
        until("the tariffs", { model.uiState.value }, step) { !model.uiState.value.tariffsLoading }
        val fragments = main.requireActivity().supportFragmentManager
        val tile = untilFound("the per-minute tile", { texts(sheet.requireView()) }, step) {
            semantics(sheet.requireView()).firstOrNull { SemanticsActions.OnClick in it.config && it.shows("Per minute") }
        }
        until("the sheet shown", { sheet.view }, step) {
            sheet.view?.findViewById<View>(uikit.R.id.bottom_container)?.run { isShown && translationY == 0f } == true
        }
        tile.config[SemanticsActions.OnClick].action!!.invoke()

        untilFound("the card form", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<CardBindingContainerFragment>().singleOrNull()?.takeIf { it.isResumed } }
        assertNull(fragments.fragments.firstOrNull { it is StartRideBottomSheet })
        assertNull(GatewayStubServer.state.account(PHONE).activeRide)
    }

    private fun SemanticsNode.shows(text: String): Boolean =
        config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } || children.any { it.shows(text) }

    private companion object {
        const val PHONE = "+79005551951"
    }
}
