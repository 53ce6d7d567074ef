package ru.altavan.data_subscription.impl

import koin.a_2
import app.auth2.ApiConfig
import oj.c_2

// Koin component that resolves the service lazily on first access.
class ServiceHolder : a_2 {

	/**
	 * Each holder resolves its own ApiConfig on first getService call.
	 */
	private val lazyService = lazy(c_2.a.b(), ServiceLazyInit(this, null, null))

	fun getService(): ApiConfig {
		return lazyService.value
	}
}
