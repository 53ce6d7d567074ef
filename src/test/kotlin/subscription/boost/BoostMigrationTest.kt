package subscription.boost

import app.symelix.ProcessState
import app.symelix.SymeLixViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_subscription.boost.api.entity.SymeLixArgument
import ru.altavan.feature_subscription.boost.impl.change_to_boost.processing.ProcessingEvent
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until

/**
 * A Plus subscriber switches to Boost: the processing screen's model (as SubscriptionBoostModule
 * binds it, with the argument the switch-from-active-premium screen hands it) changes the
 * subscription on the stand-in, and shows the free Boost days that the Plus days left bought.
 */
@RunWith(RobolectricTestRunner::class)
class BoostMigrationTest {

    private val phone = "+79005557733"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun aPlusSubscriberSwitchesToBoostWithFreeDays() {
        signedIn.user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        signedIn.user.call("POST", "api/v1/subscriptions/buy", """{"subscriptionId":"plan-plus"}""")
        val fromActivePremium = SymeLixArgument(null, null, null, false, false, false, "", "", false, true)
        val processing = GlobalContext.get().get<SymeLixViewModel> { parametersOf(fromActivePremium) }

        processing.onEvent(ProcessingEvent.OnProcessSubscription)
        until("the switch done") { processing.uiState.value.stateType != ProcessState.IN_PROCESS }

        assertEquals(ProcessState.SUCCESS, processing.uiState.value.stateType)
        assertTrue(processing.uiState.value.freeDays > 0)
        assertEquals("BOOST", GatewayStubServer.state.accounts[phone]?.activeSubscription?.plan?.code)
    }
}
