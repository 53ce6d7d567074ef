package ru.altavan.data_orders.api.entity.request

/** The transport whose past orders the aggregation counts; its name goes out as transportType. */
enum class OrdersAggregationType {
    Powerbank,
}
