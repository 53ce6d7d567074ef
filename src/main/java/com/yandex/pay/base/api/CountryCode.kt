package com.yandex.pay.base.api

/**
 * Country of a payment; it travels in parcels by constant name.
 */
enum class CountryCode {
    RU,
}
