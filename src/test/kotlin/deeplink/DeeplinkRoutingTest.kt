package deeplink

import android.content.Intent
import android.net.Uri
import app.deeplink2.DeepLinkRoute
import gpspermission.GpsPermissionHandler
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.altavan.app.R
import deeplink3.DeeplinkRouter as PushDeeplinkRouter

/**
 * Links to the screens that no test opens from the running app, through App's link routers: the subscription landing
 * by path, vehicle and station links by App's hosts (QR codes), a link lacking its id or of an unknown host opening
 * nothing; a link waits for the splash's execute() and is dropped while GPS is not available.
 */
@RunWith(RobolectricTestRunner::class)
class DeeplinkRoutingTest {

    private fun view(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    @Test
    fun linksResolveByPathAndByHost() {
        val router = GlobalContext.get().get<PushDeeplinkRouter>()
        val app = RuntimeEnvironment.getApplication()
        val scanHost = app.getString(R.string.app_host)
        val host = app.getString(R.string.app_host2)
        assertEquals(
            DeepLinkRoute.SubscriptionsLanding("3", "month"),
            router.resolve(Uri.parse("altavan://open/subscriptions?durationValue=3&durationType=month")),
        )
        // A web page link without its url names no page.
        assertNull(router.resolve(Uri.parse("altavan://open/webview")))
        assertEquals(DeepLinkRoute.Transport2(scanId = "S-1", fromNFC = false), router.resolveIntent(view("https://$scanHost/?id=S-1")))
        assertEquals(DeepLinkRoute.PowerBank(powerBankId = "77", refCode = "friend"), router.resolveIntent(view("https://$host/p/77?ref=friend")))
        assertEquals(DeepLinkRoute.Transport2(scanId = "S-2", refCode = null, fromNFC = false), router.resolveIntent(view("https://$host/t/S-2")))
        assertNull(router.resolveIntent(view("https://$scanHost/")))
        assertNull(router.resolveIntent(view("https://unknown.example/x")))
    }

    @Test
    fun aLinkWaitsForExecuteAndNeedsGps() = runBlocking {
        val router = GlobalContext.get().get<DeeplinkRouter>()
        router.handleIntent(view("altavan://open/profile"))
        // GPS not yet checked: nothing is dispatched, also after execute().
        router.execute()
        assertNull(withTimeoutOrNull(200) { router.deeplinks.first() })
        router.handleUri(Uri.parse("altavan://open/wallet"))
        assertNull(withTimeoutOrNull(200) { router.deeplinks.first() })

        // With GPS on, a link waits for the next execute() (the splash's) and is then dispatched.
        GlobalContext.get().get<GpsPermissionHandler>().checkGpsPermission(isProviderEnabled = true, isPermissionGranted = true)
        router.reset()
        router.handleIntent(view("altavan://open/profile"))
        assertNull(withTimeoutOrNull(200) { router.deeplinks.first() })
        router.execute()
        assertEquals(DeepLinkRoute.Profile2, withTimeoutOrNull(1000) { router.deeplinks.first() })
    }
}
