/*
 * Enumerates three lock or tracker drivers, each paired with a fixed driver name string exposed as
 * driverName.
 */
package ru.altavan.data_orders.api.entity.response

enum class LockDriverResponse(val driverName: String) {
    OfoLockDriver(OFO_DRIVER_NAME),
    NinebotDriver(NINEBOT_DRIVER_NAME),
    ConcoxDriver(CONCOX_DRIVER_NAME)
}

/**
 * Because these are const, they are compile-time values, so the enum above can use them even
 * though they are declared later.
 */
private const val OFO_DRIVER_NAME = "driver.bike.lock.offo.api"
private const val NINEBOT_DRIVER_NAME = "driver.scooter.ninebot.api"
private const val CONCOX_DRIVER_NAME = "driver.bike.tracker.concox.api"
