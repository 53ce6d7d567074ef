package ru.altavan.feature_order_history.impl.presentation

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.orders2.OrdersHistoryViewModel
import ru.altavan.feature_order_history.impl.domain.entity.OrdersListItem
import app.orders2.OrdersScreenState
import com.google.gson.JsonParser
import configuration.api.FlagrSettings
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import orderhistory.OrderHistoryNavigator
import testsupport.SignedIn
import testsupport.until
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Ride history as the menu opens it, from App's Koin graph: the history screen that
 * OrderHistoryNavigator puts in the screen container lists the user's finished ride.
 */
@RunWith(RobolectricTestRunner::class)
class OrderHistoryScreenTest {

    private val user get() = signedIn.user

    @get:Rule
    val signedIn = SignedIn("+79005551177")

    /** Rents the first vehicle of the seed area and ends the ride beside it; gives its number. */
    private fun rideOnce(): String {
        val polygon = """{"polygon":[{"lat":55.70,"long":37.55},{"lat":55.70,"long":37.70},""" +
            """{"lat":55.80,"long":37.70},{"lat":55.80,"long":37.55}]}"""
        val vehicle = JsonParser.parseString(user.call("POST", "api/v6/transports/polygon", polygon).body())
            .asJsonObject["transports"].asJsonArray[0].asJsonObject
        val location = vehicle["location"].asJsonObject
        user.call("POST", "api/v1/order/make", """{"Identifier":"${vehicle["identifier"].asString}"}""")
        user.call("POST", "api/v1/order/end", """{"locationLat":${location["lat"].asDouble + 0.001},"locationLng":${location["long"].asDouble}}""")
        return vehicle["identifier"].asString
    }

    @Test
    fun theHistoryScreenListsTheFinishedRide() {
        val vehicle = rideOnce()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })

        GlobalContext.get().get<OrderHistoryNavigator>().showOrderHistory(activity.supportFragmentManager)
        until("the history screen") { activity.supportFragmentManager.fragments.any { it is OrderHistoryFragmentContainer && it.isResumed } }
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<OrderHistoryFragmentContainer>().single()
        val viewModel = screen.getViewModel<OrdersHistoryViewModel>()

        until("the orders") { viewModel.uiState.value.orders is OrdersScreenState.OrdersListState.HasData }
        val rows = (viewModel.uiState.value.orders as OrdersScreenState.OrdersListState.HasData).items
        assertEquals(vehicle, rows.filterIsInstance<OrdersListItem.Order>().single().itemIdentifier)
    }
}
