/*
 * Uses the same host as OrderDocumentsTest: a bare FragmentActivity whose content frame takes its
 * id from FlagrSettings, the menu opened by SheetFragmentLauncher, and the history reached by
 * sending MenuEvent.PaymentState to the menu's model. The ride comes from rideOnce, whose result
 * is compared with the detail's itemNumber. The list row is found and tapped by its OrdersListItem
 * test tag.
 */
package ru.altavan.feature_order_history.impl.presentation

import android.widget.FrameLayout
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import app.notifications.fragment.SheetFragmentLauncher
import testsupport.rideOnce
import configuration.api.FlagrSettings
import detailOrder.OrderDetailViewModel
import gpspermission.GpsPermissionHandler
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import ru.altavan.feature_menu.impl.presentation.MenuBottomSheet
import ru.altavan.feature_menu.impl.presentation.MenuEvent
import ru.altavan.feature_menu.impl.presentation.MenuViewModel
import ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.view.bottomSheet.DetailOrderBottomSheet
import testsupport.SignedIn
import testsupport.semantics
import testsupport.until
import testsupport.untilFound

/**
 * Ride history as a user reaches it from App's Koin graph: the side menu's history row opens the
 * history screen with the user's finished ride from the stand-in's orders/my, and a tap on the ride
 * opens its detail destination and sheet, which show the ride's vehicle.
 */
@RunWith(RobolectricTestRunner::class)
class OrderHistoryFromMenuTest {

    @get:Rule
    val signedIn = SignedIn("+79005552266")

    /**
     * The most recently added fragment of type T, or null.
     */
    private inline fun <reified T> FragmentActivity.shown(): T? = supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()

    /**
     * Returns the Lazy value held in the name$delegate field, creating the model if needed; the
     * cast is unchecked.
     */
    private fun <T> Any.delegate(name: String): T =
        (javaClass.getDeclaredField("$name\$delegate").apply { isAccessible = true }.get(this) as Lazy<*>).value as T

    @Test
    fun theMenusHistoryRowListsTheFinishedRideWhoseTapOpensItsDetails() {
        val vehicle = signedIn.user.rideOnce()
        // GPS is reported enabled and granted before any screen opens.
        runBlocking { GlobalContext.get().get<GpsPermissionHandler>().checkGpsPermission(isProviderEnabled = true, isPermissionGranted = true) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        ShadowChoreographer.setPaused(true)
        val wait = Duration.ofMillis(20)

        GlobalContext.get().get<SheetFragmentLauncher>().showSheet(activity.supportFragmentManager)
        until("the menu", step = wait) { activity.shown<MenuBottomSheet>()?.isResumed == true }
        activity.shown<MenuBottomSheet>()!!.delegate<MenuViewModel>("viewModel").handleEvent(MenuEvent.PaymentState)
        // takeIf keeps waiting until the history container is resumed, not just added.
        val history = untilFound("the history screen", step = wait) { activity.shown<OrderHistoryFragmentContainer>()?.takeIf { it.isResumed } }

        val ride = untilFound("the ride in the list", step = wait) {
            semantics(history.requireView()).firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "OrdersListItem" }
        }
        ride.config[SemanticsActions.OnClick].action!!.invoke()
        // Waits on the fragment list for a resumed DetailOrderBottomSheet, taking the last one if
        // there are several.
        val sheet = untilFound("the order's sheet", { activity.supportFragmentManager.fragments }, wait) { activity.shown<DetailOrderBottomSheet>()?.takeIf { it.isResumed } }
        val details = sheet.delegate<OrderDetailViewModel>("viewModel")
        // orderView stays null until the order has loaded, so itemNumber is read only after this.
        until("the order's details", step = wait) { details.uiState.value.orderView != null }
        assertEquals(vehicle, details.uiState.value.orderView!!.itemNumber)
        // The detail destination shows up in the history container's own semantics tree, tagged
        // DetailOrderScreen.
        until("the order's destination", step = wait) { semantics(history.requireView()).any { it.config.getOrNull(SemanticsProperties.TestTag) == "DetailOrderScreen" } }
    }
}
