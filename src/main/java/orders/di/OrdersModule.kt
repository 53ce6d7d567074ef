package orders.di

import app.auth2.AuthRepository
import app.auth2.AuthState
import app.orders.OrdersApi
import app.orders2.OrdersHistoryViewModel
import detailOrder.OrderDetailViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import orderhistory.OrderHistoryNavigator
import orderhistory.navigation.OrderHistoryNavigatorImpl
import ru.altavan.feature_order_history.api.entity.OrderType
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_orders.impl.OrdersRepositoryImpl

class OrdersModule {

    val module: Module = module {
        // Created once on first request; the Authorized state's HTTP client captured then is
        // reused, even if authorization later changes.
        single<OrdersApi>() {
            val httpClient = get<AuthState.Authorized>().httpClient
            val authRepository = get<AuthRepository>()
            val flagrConfigRepository = get<FlagrConfigRepository>()
            OrdersRepositoryImpl(
                httpClient,
                authRepository,
                flagrConfigRepository,
                dispatcher = Dispatchers.IO
            )
        }

        // The ride history screen, an order's detail sheet and the navigator between them.
        single<OrderHistoryNavigator> { OrderHistoryNavigatorImpl(get()) }
        viewModel { OrdersHistoryViewModel(get(), get(), get(), get(), get()) }
        // DetailOrderBottomSheet passes the order's id and type.
        viewModel { (orderId: String, orderType: OrderType) ->
            OrderDetailViewModel(orderId, orderType, get(), get(), get(), androidApplication())
        }
    }
}
