package ru.altavan.data_ordering.impl

import koin.a_2
import koin.b_2
import app.auth2.ApiConfig
import oj.c_2

internal class OpenLockServiceHolder : a_2 {
    /**
     * ApiConfig is resolved on first access, then reused by this instance only.
     */
    val service: ApiConfig by lazy<ApiConfig>(c_2.a.b()) {
        // Resolve from the component's own scope if it has one, otherwise from the root scope
        val component: a_2 = this
        val scope = if (component is b_2) component.a() else component.getKoin().g().d()
        scope.e(ApiConfig::class, null, null)
    }
}
