/*
 * Delivers a provider return link to the already running app as a new VIEW intent, then checks the
 * screen's final state and the gateway's record. The pause, newIntent, resume order hands the link
 * to a running activity. The test then waits for the resumed provider fragment, takes its view
 * model, waits until it leaves Processing, and reads the result.
 */
package ru.altavan.feature_auth.impl.presentation.browserCyvirio

import android.content.Intent
import android.net.Uri
import app.browser.cyvirio.CyviRioConnectionState
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.altavan.app.R
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.openRunningApp
import testsupport.until
import testsupport.untilFound

/**
 * The identity provider's return link reaching the running app (the browser hands the app its code): the app opens
 * the provider's screen with that code, which links the account at the gateway and shows the success.
 */
@RunWith(RobolectricTestRunner::class)
class PridaViaLinkReturnTest {

    private val phone = "+79005551351"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun theProvidersReturnLinkLinksTheAccount() {
        val step = Duration.ofMillis(20)
        val controller = openRunningApp(step)
        val fragments = controller.get().supportFragmentManager
        // The link's host is read from the app's cyvirio_link_host_old string, so the URI uses the
        // host the app's resources name.
        val host = RuntimeEnvironment.getApplication().getString(R.string.cyvirio_link_host_old)

        // The code query parameter, code-from-provider, is the key later looked up in the
        // account's verification sessions.
        controller.pause().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://$host/?code=code-from-provider"))).resume()
        val screen = untilFound("the provider's screen", { fragments.fragments }, step) {
            fragments.fragments.filterIsInstance<BrowserCyviRioFragment>().firstOrNull { it.isResumed }
        }
        val viewModel = screen.getViewModel<PridaViaViewModel>()
        // Processing holds while the gateway call runs; any other state ends the wait.
        until("the link", step = step) { viewModel.uiState.value.connectionState != CyviRioConnectionState.Processing }
        assertEquals(CyviRioConnectionState.Success, viewModel.uiState.value.connectionState)
        // The gateway must have stored the code for this phone's account against the name
        // pridavia.
        assertEquals("pridavia", GatewayStubServer.state.account(phone).verificationSessions["code-from-provider"])
    }
}
