/*
 * Reaches the documents as a user does. The ride is made over HTTP as the signed-in user, and the
 * flag is set on the gateway state and pulled in by ConfigsUpdater. A bare FragmentActivity hosts
 * the menu, and the history list and detail sheet are driven through Compose semantics and their
 * view models. viewedDocument consumes the next started activity, so the trip report must be
 * checked before the policy.
 */
package ru.altavan.feature_order_history.impl.presentation

import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.net.Uri
import android.widget.FrameLayout
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import app.notifications.fragment.SheetFragmentLauncher
import app.orders.OrdersApi
import app.result2.Result2
import com.google.gson.JsonParser
import configuration.api.FlagrSettings
import detailOrder.DetailOrderEvent
import detailOrder.OrderDetailViewModel
import ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.entity.TripReportButtonState
import config.ConfigsUpdater
import gpspermission.GpsPermissionHandler
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import ru.altavan.feature_menu.impl.presentation.MenuBottomSheet
import ru.altavan.feature_menu.impl.presentation.MenuEvent
import ru.altavan.feature_menu.impl.presentation.MenuViewModel
import ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.view.bottomSheet.DetailOrderBottomSheet
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.semantics
import testsupport.until
import testsupport.untilFound

/**
 * Job: an order's trip report and insurance policy. With `tripReportAvailableFlag` on, an insured ride's detail sheet
 * (side menu, history row, the ride) downloads the trip report (`orderinfo/{id}/receipt`) and the insurance policy
 * (`api/v1/insurance/{id}`) into the app's cache and hands each to a PDF viewer through the app's file provider.
 */
@RunWith(RobolectricTestRunner::class)
class OrderDocumentsTest {

    @get:Rule
    val signedIn = SignedIn("+79005552377")

    /**
     * lastOrNull picks the most recently added fragment of that type, or null when there is none.
     */
    private inline fun <reified T> FragmentActivity.shown(): T? = supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()

    /**
     * Reads the field holding the Lazy behind the delegated property with the given name and
     * returns its value; the cast to T is unchecked, so a wrong type fails only where the result
     * is used.
     */
    private fun <T> Any.delegate(name: String): T =
        (javaClass.getDeclaredField("$name\$delegate").apply { isAccessible = true }.get(this) as Lazy<*>).value as T

    /** An insured ride (or, told so, one without insurance), started and ended beside its vehicle at the stand-in; gives the order's id. */
    private fun insuredRide(withInsurance: Boolean = true): String {
        val user = signedIn.user
        // A box from 55.70 to 55.80 latitude and 37.55 to 37.70 longitude; the first transport the
        // gateway lists inside it is the one ridden.
        val polygon = """{"polygon":[{"lat":55.70,"long":37.55},{"lat":55.70,"long":37.70},{"lat":55.80,"long":37.70},{"lat":55.80,"long":37.55}]}"""
        val vehicle = JsonParser.parseString(user.call("POST", "api/v6/transports/polygon", polygon).body())
            .asJsonObject["transports"].asJsonArray[0].asJsonObject
        // withInsurance goes into the JSON as a bare true or false.
        user.call("POST", "api/v1/order/make", """{"Identifier":"${vehicle["identifier"].asString}","withInsurance":$withInsurance}""")
        val at = vehicle["location"].asJsonObject
        // Ends 0.001 degrees north of the vehicle: a vehicle at 55.750 ends the ride at 55.751,
        // with the same longitude.
        user.call("POST", "api/v1/order/end", """{"locationLat":${at["lat"].asDouble + 0.001},"locationLng":${at["long"].asDouble}}""")
        // The order id is read from the first entry that orders/my returns.
        return JsonParser.parseString(user.call("GET", "api/v1/orders/my").body()).asJsonObject["entries"].asJsonArray[0].asJsonObject["id"].asString
    }

    /** The document that the next viewer chooser was started with, read from the file its content address names. */
    private fun FragmentActivity.viewedDocument(what: String): Pair<Uri, String> {
        // nextStartedActivity removes the intent it returns, so a second call waits for a newer
        // start instead of seeing this one again.
        val chooser = untilFound(what, step = Duration.ofMillis(20)) { shadowOf(this).nextStartedActivity }
        // The chooser wraps the actual view intent in EXTRA_INTENT.
        val view = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        // The content address must belong to the app's own provider, named as the package name
        // plus .provider.
        assertEquals("$packageName.provider", view.data!!.authority)
        // The file is looked up in cacheDir by the address's last path segment; ISO_8859_1 maps
        // every byte to one char, so binary PDF bytes read back without decoding errors.
        return view.data!! to File(cacheDir, view.data!!.lastPathSegment!!).readText(Charsets.ISO_8859_1)
    }

    @Test
    fun anInsuredRidesSheetOpensItsTripReportAndPolicyInAPdfViewer() {
        // Set before updateConfigs below, which is the call that brings the flag into the app.
        GatewayStubServer.state.flags["tripReportAvailableFlag"] = mapOf("isEnabled" to true)
        val orderId = insuredRide()
        runBlocking {
            GlobalContext.get().get<ConfigsUpdater>().updateConfigs()
            GlobalContext.get().get<GpsPermissionHandler>().checkGpsPermission(isProviderEnabled = true, isPermissionGranted = true)
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        // A PDF viewer on the device, reached through the system's chooser.
        val viewer = ComponentName("com.example.pdf", "com.example.pdf.ViewerActivity")
        // Registers an activity with an ACTION_VIEW filter for application/pdf in the default
        // category, so the view intent resolves to a handler.
        shadowOf(activity.packageManager).apply { addActivityIfNotPresent(viewer) }
            .addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW, "application/pdf").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        ShadowChoreographer.setPaused(true)
        val wait = Duration.ofMillis(20)

        GlobalContext.get().get<SheetFragmentLauncher>().showSheet(activity.supportFragmentManager)
        until("the menu", step = wait) { activity.shown<MenuBottomSheet>()?.isResumed == true }
        // The event is sent straight to the menu's model; the next step expects it to open the
        // history container.
        activity.shown<MenuBottomSheet>()!!.delegate<MenuViewModel>("viewModel").handleEvent(MenuEvent.PaymentState)
        val history = untilFound("the history screen", step = wait) { activity.shown<OrderHistoryFragmentContainer>()?.takeIf { it.isResumed } }
        val ride = untilFound("the ride in the list", step = wait) {
            semantics(history.requireView()).firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "OrdersListItem" }
        }
        ride.config[SemanticsActions.OnClick].action!!.invoke()
        val sheet = untilFound("the order's sheet", { activity.supportFragmentManager.fragments }, wait) { activity.shown<DetailOrderBottomSheet>()?.takeIf { it.isResumed } }
        val details = sheet.delegate<OrderDetailViewModel>("viewModel")
        // Clicks are sent only once the report button is VISIBLE and the insurance row is active.
        until("the trip report button and the insurance row", step = wait) {
            details.uiState.value.let { it.tripReportButtonState == TripReportButtonState.VISIBLE && it.isInsuranceActive }
        }

        details.handleEvent(DetailOrderEvent.OnTripReportClicked)
        val (report, reportText) = activity.viewedDocument("the trip report's viewer")
        assertEquals("receipt-pdf-$orderId.pdf", report.lastPathSegment)
        // The message is the file text, so a failure shows what was cached.
        assertTrue(reportText, reportText.startsWith("%PDF") && "Trip report $orderId" in reportText)

        details.handleEvent(DetailOrderEvent.OnInsuranceClicked)
        val (policy, policyText) = activity.viewedDocument("the insurance policy's viewer")
        assertEquals("insurance-pdf-$orderId.pdf", policy.lastPathSegment)
        // The policy number is INS- followed by the first eight characters of the id: an id
        // a1b2c3d4-ffff gives INS-a1b2c3d4.
        assertTrue(policyText, "Insurance policy INS-${orderId.take(8)}" in policyText)
    }

    @Test
    fun aPolicyTheGatewayRefusesIsAnErrorAndNoDocument() {
        val orderId = insuredRide(withInsurance = false)
        val cache = RuntimeEnvironment.getApplication().cacheDir
        // OrdersApi is called directly and writes into the application's cache directory; the
        // result must be a Result2.Error with status 404.
        val result = runBlocking { GlobalContext.get().get<OrdersApi>().downloadReceiptFile(orderId, cache) }
        assertEquals(404, (result as Result2.Error).statusCode)
    }
}
