/*
 * Lists the subscription kinds an OrderView can carry, with NONE as its default.
 */
package ru.altavan.order_history_impl.presentation.screens.detailOrder.entity

enum class SubscriptionViewType { DAILY, MTS, PLUS, CITY, MTS_PRIME, NONE }
