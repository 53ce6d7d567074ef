package app.auth.config

import config.ConfigsUpdater
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ru.altavan.stubserver.GatewayState
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.offMain

/**
 * The flag update (App's ConfigsUpdater): the flag service is asked with the user's context, to which a signed-in
 * user's aggregated profile is added; once the gateway refuses the session, the flags are asked for without it.
 */
@RunWith(RobolectricTestRunner::class)
class FlagrConfigSyncTest {

    @get:Rule
    val signedIn = SignedIn("+79005551861")

    /** Runs the update off the main thread, whose looper runs meanwhile (a refused session signs out through it). */
    private fun updateFlags(phone: String?) = offMain { GlobalContext.get().get<ConfigsUpdater>().updateConfigs(phone) }

    @Test
    fun aSignedInUsersProfileGoesWithTheFlagRequest() {
        updateFlags("+79005551861")
        val signedInContext = synchronized(GatewayStubServer.state) { GatewayStubServer.state.flagContexts.last() }
        assertTrue(signedInContext, signedInContext.contains("\"ordersCount\""))

        // The gateway no longer takes the session: the profile is refused and the user signed out.
        GatewayStubServer.state.revoke(GatewayState.normalizePhone("+79005551861"))
        updateFlags(null)
        val contexts = synchronized(GatewayStubServer.state) { GatewayStubServer.state.flagContexts.toList() }
        assertEquals(2, contexts.size)
        assertFalse(contexts.last(), contexts.last().contains("\"ordersCount\""))
    }
}
