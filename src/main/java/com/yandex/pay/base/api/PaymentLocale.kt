package com.yandex.pay.base.api

/**
 * Language of the payment sheet; it travels in parcels by constant name (name / valueOf).
 */
enum class PaymentLocale
