package ru.altavan.base_tariffs.impl.entity

/**
 * A tariff kind as the flag service's tariff order names it; tariffs.impl.TariffOrderFilterImpl
 * sorts the carousel by the position of each kind in that order.
 */
enum class ConfigurationOrderType {
    MY_MINUTES_PACKAGE,
    FAKE_SUBSCRIPTION,
    PERMINUTE,
    BUY_MINUTES_PACKAGE,
    FIXED_HOURLY,
    FIXED,
    DAILY_PASS,
    BOOKING,
}
