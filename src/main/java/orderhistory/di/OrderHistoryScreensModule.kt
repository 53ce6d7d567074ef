package orderhistory.di

import app.orders2.OrdersHistoryViewModel
import app.order.mapper.MapStateMapper
import app.order.mapper.OrderViewMapper
import app.order.mapper.PhotoUrlResolver
import app.order.mapper.WithdrawalItemMapper
import app.rental.RentalDataSource
import orders.OrderIdentifierFormatter
import orders.mapper.OrderListMapper
import detailOrder.OrderDetailViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import orderhistory.OrderHistoryNavigator
import orderhistory.navigation.OrderHistoryNavigatorImpl
import ru.altavan.feature_order_history.api.entity.OrderType

/**
 * The ride history screens over the orders gateway that orders.di.OrdersModule binds.
 */
class OrderHistoryScreensModule {

    val module: Module = module {
        // The ride history screen, an order's detail sheet and the navigator between them.
        single<OrderHistoryNavigator> { OrderHistoryNavigatorImpl(get()) }
        // The orders, receipts and lorsadex passes of the history screens, and the list's rows.
        factory { RentalDataSource(get(), get(), get(), get()) }
        factory { OrderListMapper(OrderIdentifierFormatter(), get()) }
        // The open order's loader, shared by the order destination (which loads it) and the
        // detail sheet (which shows it).
        single {
            app.rental.OrderDetailViewModel(
                get(), get(), get(), get(), OrderViewMapper(OrderIdentifierFormatter(), get()),
                MapStateMapper(), WithdrawalItemMapper(), PhotoUrlResolver(get()), get()
            )
        }
        viewModel { OrdersHistoryViewModel(get(), get(), get(), get(), get()) }
        // The order destination (app.detailorder.DetailOrderScreen) passes the order's id and type.
        viewModel { (orderId: String, orderType: OrderType) ->
            app.detailorder.OrderDetailViewModel(orderType, orderId, get(), get<app.rental.OrderDetailViewModel>())
        }
        // DetailOrderBottomSheet passes the order's id and type.
        viewModel { (orderId: String, orderType: OrderType) ->
            OrderDetailViewModel(orderId, orderType, get(), get(), get(), androidApplication())
        }
    }
}
