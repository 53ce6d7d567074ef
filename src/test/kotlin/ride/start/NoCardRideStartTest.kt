package ride.start

import app.transport2.TransportRepository
import java.time.Duration
import kotlinx.coroutines.runBlocking
import map.tapScooterTariff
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
        val main = tapScooterTariff(step).first
        val fragments = main.requireActivity().supportFragmentManager

        untilFound("the card form", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<CardBindingContainerFragment>().singleOrNull()?.takeIf { it.isResumed } }
        assertNull(fragments.fragments.firstOrNull { it is StartRideBottomSheet })
        assertNull(GatewayStubServer.state.account(PHONE).activeRide)
    }

    private companion object {
        const val PHONE = "+79005551951"
    }
}
