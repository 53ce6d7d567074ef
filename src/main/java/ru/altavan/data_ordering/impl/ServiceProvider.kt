package ru.altavan.data_ordering.impl

import koin.a_2
import koin.b_2
import app.auth2.ApiConfig as ErrorMessageProvider
import oj.c_2

/**
 * Resolves ErrorMessageProvider lazily on first access, from the component's own scope when it is
 * b_2, otherwise from getKoin().g().d().
 */
class ServiceProvider : a_2 {

    private val serviceLazy: Lazy<ErrorMessageProvider> = lazy(c_2.b()) {
        val component: a_2 = this
        (if (component is b_2) component.a() else component.getKoin().g().d())
            .e<ErrorMessageProvider>(ErrorMessageProvider::class, null, null)
    }

    // Возвращает ErrorMessageProvider, полученный из Koin-скоупа
    val Service: ErrorMessageProvider
        get() = serviceLazy.value
}
