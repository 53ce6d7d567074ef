package app.detailorder

import map.camera.MapProvider
import ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.entity.MapState

/**
 * The order destination's state: the order shown, the map provider to draw it with, the order's
 * map (markers and track) once loaded, and whether the order is still loading.
 */
data class DetailOrderState(
    val orderId: String,
    val mapProvider: MapProvider? = null,
    val selectedMap: MapState? = null,
    val isLoading: Boolean = true,
) {
    /** One withdrawal row of an order's price page: what was charged and how much. */
    data class WithdrawalView(
        val name: String,
        val multipliedPrice: String,
    )
}
