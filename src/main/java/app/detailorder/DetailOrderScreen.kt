package app.detailorder

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import app.ui.orderdetail.DetailOrderView
import modifier2.testId
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.feature_order_history.api.entity.OrderType

/**
 * The ride history's order destination: the order's map under its detail sheet (which
 * OrderHistoryNavigator.showOrderDetails opens over it). Its view model loads the order into the
 * shared order loader that the sheet shows, and clears it when the destination leaves; close and
 * Back return to the list through onClose.
 */
@Composable
internal fun DetailOrderScreen(
    orderId: String,
    orderType: OrderType,
    onClose: () -> Unit,
    viewModel: OrderDetailViewModel = koinViewModel { parametersOf(orderId, orderType) },
) {
    LaunchedEffect(Unit) { viewModel.handleEvent(DetailOrderAction.OnInitData) }
    viewModel.collectSideEffect { effect ->
        when (effect) {
            DetailOrderSideEffect.Finish -> onClose()
        }
    }
    val state by viewModel.collectAsState()
    BackHandler(onBack = onClose)
    Box(modifier = Modifier.fillMaxSize().testId("DetailOrderScreen")) {
        DetailOrderView(state = state, onEvent = viewModel::handleEvent)
    }
}
