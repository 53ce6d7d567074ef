/*
 * Hosts a two-route Compose navigation graph, an orders list and an order detail, inside a
 * fragment. onCreateView returns a ComposeView that wraps a NavHost in ComposableHost and a
 * transparent Surface, with every enter and exit transition turned off. The list route draws
 * ordersListScreen with this fragment's view model. Picking an order moves the inner graph to the
 * detail route and also asks the injected OrderHistoryNavigator to show details through the
 * activity's fragment manager. Leaving the detail pops the inner stack and asks the navigator to
 * show active orders.
 */
package ru.altavan.feature_order_history.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import composeRuntime.ComposableHost
import app.detailorder.DetailOrderScreen
import modifier2.testId
import orderhistory.OrderHistoryNavigator
import app.orders2.OrdersHistoryViewModel
import app.orders2.ordersListScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.compose.koinInject
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_order_history.api.entity.OrderType

class OrderHistoryFragmentContainer : BaseFragment() {
    /**
     * Koin resolves this lazily and scopes it to the fragment, so list state lasts across moves
     * between the inner routes for as long as the fragment lives.
     */
    private val viewModel: OrdersHistoryViewModel by viewModel()

    @Composable
    private fun composeRoot(fragment: OrderHistoryFragmentContainer) {
        ComposableHost {
            navHostContent(fragment)
        }
    }

    @Composable
    private fun navHostContent(fragment: OrderHistoryFragmentContainer) {
        // Remembered, so it survives recomposition, but a new composition of the ComposeView
        // starts again at the list route.
        val navController = rememberNavController()
        Surface(
            modifier = Modifier.testId("OrderHistoryScreen"),
            color = Color.Transparent,
        ) {
            ordersNavGraphContent(navController, fragment)
        }
    }

    @Composable
    private fun ordersNavGraphContent(
        navController: NavHostController,
        fragment: OrderHistoryFragmentContainer,
    ) {
        // Resolved once per composition and passed down to every route callback, so list and
        // detail share one navigator.
        val navigator: OrderHistoryNavigator = koinInject()
        // The start route string must match the list route registered below and the popUpTo target
        // in navigateToOrdersList.
        NavHost(
            navController = navController,
            startDestination = "orders_list_route",
            enterTransition = { EnterTransition.None },
            exitTransition = { ExitTransition.None },
            popExitTransition = { ExitTransition.None },
        ) {
            registerRoutes(fragment, navController, navigator, this)
        }
    }

    private fun registerRoutes(
        fragment: OrderHistoryFragmentContainer,
        navController: NavHostController,
        navigator: OrderHistoryNavigator,
        graphBuilder: NavGraphBuilder,
    ) {
        graphBuilder.composable("orders_list_route") {
            ordersListRouteContent(fragment, navController, navigator)
        }
        // Both arguments are query parameters; EnumType turns orderType back from its enum name,
        // so orderId "42" builds "detail_order_route?orderId=42&orderType=" followed by that name.
        graphBuilder.composable(
            "detail_order_route?orderId={orderId}&orderType={orderType}",
            arguments =
                listOf(
                    navArgument("orderId") { type = NavType.StringType },
                    navArgument("orderType") { type = NavType.EnumType(OrderType::class.java) },
                ),
        ) {
            orderDetailRouteContent(
                navController = navController,
                navigator = navigator,
                fragment = fragment,
                entry = it,
            )
        }
    }

    @Composable
    private fun ordersListRouteContent(
        fragment: OrderHistoryFragmentContainer,
        navController: NavHostController,
        navigator: OrderHistoryNavigator,
    ) {
        fragment.viewModel.apply {
            ordersListScreen(
                this,
                { navigateBack(fragment) },
                { orderId, orderType ->
                    openOrderDetail(
                        navController = navController,
                        navigator = navigator,
                        fragment = fragment,
                        orderId = orderId,
                        orderType = orderType,
                    )
                },
            )
        }
    }

    private fun navigateBack(fragment: OrderHistoryFragmentContainer) {
        // Sends back through the activity dispatcher rather than the inner NavController, so
        // callbacks registered on the activity handle leaving the list.
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun openOrderDetail(
        navController: NavHostController,
        navigator: OrderHistoryNavigator,
        fragment: OrderHistoryFragmentContainer,
        orderId: String,
        orderType: OrderType,
    ) {
        // popUpTo keeps the list entry and drops everything above it, so opening order B from
        // detail A turns the stack [list, A] into [list, B] instead of stacking the details.
        navController.navigate("detail_order_route?orderId=$orderId&orderType=$orderType") {
            navigateToOrdersList(this)
        }
        // requireActivity throws if the fragment is no longer attached when the callback runs.
        val fragmentManager = fragment.requireActivity().supportFragmentManager
        navigator.showOrderDetails(orderId, orderType, fragmentManager)
    }

    private fun navigateToOrdersList(navigation: NavOptionsBuilder) {
        navigation.popUpTo("orders_list_route")
    }

    @Composable
    private fun orderDetailRouteContent(
        navController: NavHostController,
        navigator: OrderHistoryNavigator,
        fragment: OrderHistoryFragmentContainer,
        entry: NavBackStackEntry,
    ) {
        // If either argument is missing or has the wrong type, the function returns early and the
        // entry draws nothing.
        val orderId = entry.arguments?.getString("orderId") ?: return
        val orderType =
            entry.arguments?.getSerializable("orderType") as? OrderType ?: return
        DetailOrderScreen(
            orderId,
            orderType,
            {
                returnToOrders(navController, navigator, fragment)
            },
        )
    }

    private fun returnToOrders(
        navController: NavHostController,
        navigator: OrderHistoryNavigator,
        fragment: OrderHistoryFragmentContainer,
    ) {
        // Popping returns the inner graph to the list before the navigator is told to show active
        // orders.
        navController.popBackStack()
        val fragmentManager = fragment.requireActivity().supportFragmentManager
        navigator.showActiveOrders(fragmentManager)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            // The qualified this refers to the fragment, not to the ComposeView receiver of apply.
            setContent { composeRoot(this@OrderHistoryFragmentContainer) }
        }

    companion object
}
