package ru.altavan.feature_auth.impl.presentation.browserCyvirio

import app.browser.cyvirio.CyviRioConnectionState
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_auth.api.PridaViaStageArgument
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until

/**
 * Back from the identity provider with a code the gateway has already taken: the provider's screen (its view model
 * as App binds it) shows the error, and the account keeps its one link.
 */
@RunWith(RobolectricTestRunner::class)
class PridaViaReturnTest {

    private val phone = "+79005551864"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun aCodeTakenBeforeShowsTheError() {
        val account = GatewayStubServer.state.account(phone)
        account.verificationSessions["code-1"] = "pridavia"
        val viewModel = GlobalContext.get().get<PridaViaViewModel> { parametersOf(PridaViaStageArgument.ConnectCyviRioToUrent, "code-1", true) }
        until("the gateway's answer", step = Duration.ofMillis(20)) { viewModel.uiState.value.connectionState != CyviRioConnectionState.Processing }
        assertEquals(CyviRioConnectionState.Error, viewModel.uiState.value.connectionState)
        assertEquals(mapOf("code-1" to "pridavia"), account.verificationSessions.toMap())
    }
}
