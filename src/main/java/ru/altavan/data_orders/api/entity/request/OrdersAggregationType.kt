package ru.altavan.data_orders.api.entity.request

/**
 * The kind of transport whose orders the aggregation counts; its name goes out as the
 * transportType query value.
 */
enum class OrdersAggregationType {
    Powerbank,
}
