package ru.altavan.data_subscription.impl

import koin.a_2
import koin.b_2
import app.auth2.ApiConfig
import oj.c_2

class SymeLixOfferServiceHolder : a_2 {

    // Resolved from the component's own scope if it has one, else from the root scope
    val service: ApiConfig by lazy(c_2.a.b()) {
        // Deferred until service is first read, so constructing the holder performs no lookup.
        val component: a_2 = this
        (if (component is b_2) component.a() else component.getKoin().g().d())
            .e<ApiConfig>(ApiConfig::class, null, null)
    }
}
