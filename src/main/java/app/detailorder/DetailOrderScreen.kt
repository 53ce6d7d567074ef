package app.detailorder

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import app.rental.OrderDetailViewModel
import app.resources2.DrawableIds
import app.ui.orderdetail.OrderAppBar
import modifier2.testId
import org.koin.compose.koinInject
import ru.altavan.feature_order_history.api.entity.OrderType

/**
 * The ride history's order destination: the screen under the order's detail sheet (which
 * OrderHistoryNavigator.showOrderDetails opens over it). It loads the order into the shared order
 * loader that the sheet shows, and clears it when it leaves; close and Back return to the list
 * through onClose.
 */
@Composable
internal fun DetailOrderScreen(
    orderId: String,
    orderType: OrderType,
    onClose: () -> Unit,
    orderLoader: OrderDetailViewModel = koinInject(),
) {
    DisposableEffect(orderId, orderType) {
        orderLoader.loadOrder(orderId, orderType)
        onDispose { orderLoader.resetState() }
    }
    BackHandler(onBack = onClose)
    Box(modifier = Modifier.fillMaxSize().testId("DetailOrderScreen")) {
        Image(
            painter = painterResource(DrawableIds.map_loading_placeholder),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
        )
        OrderAppBar(modifier = Modifier.statusBarsPadding().fillMaxWidth(), onCloseClick = onClose)
    }
}
