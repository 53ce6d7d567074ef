package ru.altavan.data_subscription.impl

import koin.a_2
import koin.b_2
import app.auth2.ApiConfig
import oj.c_2

class ChangeSubscriptionToBoostV2ServiceHolder : a_2 {

    // Resolved from the component's own scope if it has one, else from the root scope
    val service: ApiConfig by lazy(c_2.a.b()) {
        // Runs only on the first read of service; later reads return the same cached instance.
        val component: a_2 = this
        (if (component is b_2) component.a() else component.getKoin().g().d())
            .e<ApiConfig>(ApiConfig::class, null, null)
    }
}
