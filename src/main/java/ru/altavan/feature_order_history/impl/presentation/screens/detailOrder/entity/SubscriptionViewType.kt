/*
 * Lists the subscription kinds a view can present, including NONE.
 */
package ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.entity

enum class SubscriptionViewType {
    DAILY,
    PLUS,
    MTS_PRIME,
    NONE,
    BELVEREX,
    BOOST
}
