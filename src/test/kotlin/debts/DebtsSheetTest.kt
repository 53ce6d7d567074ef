package debts

import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_main_screen.debts.api.DebtType
import ru.altavan.feature_main_screen.debts.impl.presentation.sheet.DebtSheetPresenter
import ru.altavan.feature_main_screen.debts.impl.presentation.sheet.DebtsBottomSheet
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.openMainScreen
import testsupport.startRide
import testsupport.untilFound

/**
 * Job: a ride's debt, as the main screen joins it: for a rider whose ride runs while the stand-in holds a debt, the
 * ride's activity on the app's socket says so (hasDebt) and the main screen's debts toast opens the debts sheet for the
 * ride's scooter, which shows the rider's card on the stand-in to pay the debt from.
 */
@RunWith(RobolectricTestRunner::class)
class DebtsSheetTest {

    private val phone = "+79005551188"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun aRideWithADebtOpensTheDebtSheetWithTheCardToPayFrom() {
        val user = signedIn.user
        user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"TEST"}""")
        val vehicle = user.startRide()["identifier"].asString
        val account = GatewayStubServer.state.account(phone).apply { debt = 150.0 }
        val step = Duration.ofMillis(20)
        val (activity, _) = openMainScreen(step)

        // The ride's next activity frames (its scooter moving, as its telemetry reports) tell the ride's debt.
        val fragments = activity.supportFragmentManager
        var turns = 0
        val sheet = untilFound("the debts sheet", { fragments.fragments }, step) {
            if (turns++ % 50 == 0) GatewayStubServer.state.vehicles.getValue(vehicle).let { GatewayStubServer.state.moveVehicle(vehicle, it.lat, it.lng) }
            fragments.fragments.filterIsInstance<DebtsBottomSheet>().singleOrNull()?.takeIf { it.isResumed }
        }
        val presenter = sheet.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }
            .get(sheet).let { (it as Lazy<*>).value as DebtSheetPresenter }
        val card = untilFound("the rider's card", step = step) { presenter.container.stateFlow.value.defaultCard.takeIf { it !is CardViewData.NoCardViewData } }
        assertEquals(account.cards.single().id, card.id)
        assertEquals(DebtType.ACTIVE_RIDE, presenter.container.stateFlow.value.debtType)
        assertEquals(TransportType.Scooter, presenter.container.stateFlow.value.transportType)
    }
}
