package app.lormeno

import app.resources2.ResourceIds
import com.google.gson.Gson
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until
import websocket.WebsocketInteractor

/**
 * Error paths of the power bank activation job: the activation sheet's view model (PowerbankModule's, with the
 * station and the activity it waits for) shows the activation error when the station reports on the socket that it
 * could not hand the power bank out, and the timeout error when nothing about the activity comes within the
 * `powerbank_config` timeout (30 s by default).
 */
@RunWith(RobolectricTestRunner::class)
class PowerbankActivationViewModelTest {

    @get:Rule
    val signedIn = SignedIn(PHONE)

    private fun activation(activityId: String): PowerbankActivationViewModel =
        GlobalContext.get().get { parametersOf("PB0001", activityId) }

    private fun PowerbankActivationViewModel.screen() = container.stateFlow.value.activationScreenState

    @Test
    fun aRefusalOnTheSocketAndNoAnswerInTimeShowTheirErrors() {
        val account = GatewayStubServer.state.account(PHONE)
        runBlocking { GlobalContext.get().get<WebsocketInteractor>().connect() }
        until("the socket") { account.sockets.isNotEmpty() }
        val refused = activation("pb-refused")
        val unanswered = activation("pb-unanswered")

        // The station (the test acting as it) reports that it could not hand the power bank out.
        val frame = Gson().toJson(mapOf("method" to "activity.powerbank", "data" to mapOf("activityId" to "pb-refused", "status" to "NA")))
        account.sockets.forEach { it(frame) }
        until("the refusal", { refused.screen() }) { refused.screen() == LormeNoState.ActivationScreenState.Error() }
        assertTrue(unanswered.screen().toString(), unanswered.screen() is LormeNoState.ActivationScreenState.InProgress)

        until("the timeout", { unanswered.screen() }, Duration.ofSeconds(1)) {
            unanswered.screen() == LormeNoState.ActivationScreenState.Error(ResourceIds.lormeNoTimeoutText)
        }
        assertTrue(refused.screen() == LormeNoState.ActivationScreenState.Error())
    }

    private companion object {
        const val PHONE = "+79005556310"
    }
}
