package com.yandex.pay.base.api

/**
 * Currency of an order; it travels in parcels by constant name.
 */
enum class CurrencyCode {
    RUB,
}
