package ru.altavan.app.data.api.model

import ru.altavan.data_orders.api.entity.response.LockDriverResponse

/** The lock drivers the gateway names, as the orders data declares them. */
typealias LockDriver = LockDriverResponse
