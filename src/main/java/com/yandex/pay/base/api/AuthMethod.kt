package com.yandex.pay.base.api

/**
 * Travels in parcels by constant name (name / valueOf).
 */
enum class AuthMethod
