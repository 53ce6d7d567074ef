package ru.altavan.data_gatewayclient.impl

import koin.a_2
import app.auth2.ApiConfig as ErrorMessageProvider
import oj.c_2

class PushWooshHolder : a_2 {
    /**
     * Resolved once per holder, on the first errorMessageProvider() call.
     */
    private val pushWooshLazy: Lazy<ErrorMessageProvider> = lazy(c_2.a.b(), PushWooshResolver(this, null, null))

    fun errorMessageProvider(): ErrorMessageProvider = pushWooshLazy.value
}
