/*
 * Sets the HMS token the library hands out, opens the main screen, then polls until the token is
 * both on the gateway's account and in UserPreferences.
 */
package app.main

import com.huawei.hms.aaid.HmsInstanceId
import core.subscription.UserPreferences
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.openMainScreen
import testsupport.until

/** The main screen has the session services register the device's push token (here HMS's) with the gateway. */
@RunWith(RobolectricTestRunner::class)
class PushTokenRegistrationTest {

    private val phone = "+79005551604"

    @get:Rule
    val signedIn = SignedIn(phone)

    @After
    fun noHmsToken() {
        // issuedToken is static, so it is cleared after each test to keep a token from leaking
        // into later tests in the same JVM.
        HmsInstanceId.issuedToken = null
    }

    @Test
    fun theMainScreenRegistersThePushToken() {
        // Set before the main screen opens, so the token is ready when the session services ask
        // for it.
        HmsInstanceId.issuedToken = "hms-token-1"
        openMainScreen(Duration.ofMillis(20))
        until("the token at the gateway", step = Duration.ofMillis(20)) {
            GatewayStubServer.state.account(phone).pushToken == "hms-token-1"
        }
        until("the token stored", step = Duration.ofMillis(20)) {
            // Each poll reads the stored token with its own runBlocking.
            runBlocking { GlobalContext.get().get<UserPreferences>().getPushToken() } == "hms-token-1"
        }
    }
}
