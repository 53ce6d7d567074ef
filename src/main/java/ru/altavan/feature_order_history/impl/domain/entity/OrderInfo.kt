/*
 * Bundles an order's view, finish photo URLs and withdrawal entries into one immutable value.
 */
package ru.altavan.feature_order_history.impl.domain.entity

import app.detailorder.DetailOrderState
import ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.entity.OrderView

data class OrderInfo(
    val orderView: OrderView,
    val finishPhotosUrls: List<String>,
    val withdrawals: List<DetailOrderState.WithdrawalView>
)
