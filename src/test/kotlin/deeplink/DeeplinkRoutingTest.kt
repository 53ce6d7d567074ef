package deeplink

import android.content.Intent
import android.net.Uri
import app.deeplink2.DeepLinkRoute
import deeplink2.DeeplinkParser
import gpspermission.GpsPermissionContract
import gpspermission.GpsPermissionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.altavan.app.deeplink.domain.entity.DeeplinkHosts
import app.deeplink.DeepLinkResolver
import deeplink3.DeeplinkRouter as PushDeeplinkRouter

/** A link opens its screen: app links by path, QR/NFC links by host, and only once GPS is on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeeplinkRoutingTest {

    private val hosts = DeeplinkHosts(
        appHost1 = "scan.example", appHost2 = "go.example", doubleGisHost = "2gis.example",
        apsDeepLinkHost = "aps.example", cyviRioLinkHostOld = "mosid-old.example",
        cyviRioLinkHost = "mosid.example", emongoliaLinkHost = "emongolia.example",
    )
    private val pushRouter = PushDeeplinkRouter(DeeplinkParser(hosts))

    private class Gps(available: Boolean) : GpsPermissionHandler {
        override val gpsStateFlow = MutableStateFlow(
            ru.altavan.core_location.api.entity.GpsState(available, available)
        )
        override fun setStateCallback(call: (GpsPermissionContract) -> Unit) = Unit
        override fun onPermissionGranted(call: () -> Unit) = Unit
        override fun requestGpsPermission(alwaysFullScreen: Boolean, isToastClicked: Boolean) = Unit
        override suspend fun checkGpsPermission(isProviderEnabled: Boolean, isPermissionGranted: Boolean) = Unit
    }

    private fun view(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    @Test
    fun pushAndAppLinksResolveToTheirRoutes() {
        assertEquals(DeepLinkRoute.Wallet, pushRouter.resolveIntent(view("altavan://open/wallet")))
        assertEquals(
            DeepLinkRoute.WebView2("https://x.example/a", "Rules"),
            pushRouter.resolve(Uri.parse("altavan://open/webview?url=https://x.example/a&title=Rules")),
        )
        assertEquals(
            DeepLinkRoute.SubscriptionsLanding("3", "month"),
            pushRouter.resolve(Uri.parse("altavan://open/subscriptions?durationValue=3&durationType=month")),
        )
        // A web page link without its url names no page.
        assertNull(pushRouter.resolve(Uri.parse("altavan://open/webview")))
    }

    @Test
    fun hardwareLinksResolveByHost() {
        assertEquals(
            DeepLinkRoute.Transport2(scanId = "S-1", fromNFC = false),
            pushRouter.resolveIntent(view("https://scan.example/?id=S-1")),
        )
        assertEquals(
            DeepLinkRoute.PowerBank(powerBankId = "77", refCode = "friend"),
            pushRouter.resolveIntent(view("https://go.example/p/77?ref=friend")),
        )
        assertEquals(
            DeepLinkRoute.Transport2(scanId = "S-2", refCode = null, fromNFC = false),
            pushRouter.resolveIntent(view("https://go.example/t/S-2")),
        )
        // A scan link without its id, and a link to an unknown screen or host, open nothing.
        assertNull(pushRouter.resolveIntent(view("https://scan.example/")))
        assertNull(pushRouter.resolveIntent(view("altavan://open/no-such-screen")))
        assertNull(pushRouter.resolveIntent(view("https://unknown.example/x")))
    }

    @Test
    fun intentsWaitForExecuteAndNeedGps() = runBlocking {
        val router = DeeplinkRouter(Gps(available = true), pushRouter, DeepLinkResolver())
        router.handleIntent(view("altavan://open/profile"))
        assertEquals(DeepLinkRoute.Profile2, router.pendingEvent)
        // Nothing is dispatched before the splash has run execute().
        assertNull(withTimeoutOrNull(200) { router.deeplinks.first() })
        router.execute()
        assertEquals(DeepLinkRoute.Profile2, withTimeoutOrNull(1000) { router.deeplinks.first() })

        val noGps = DeeplinkRouter(Gps(available = false), pushRouter, DeepLinkResolver())
        noGps.execute()
        noGps.handleUri(Uri.parse("altavan://open/wallet"))
        assertNull(withTimeoutOrNull(200) { noGps.deeplinks.first() })
    }
}
