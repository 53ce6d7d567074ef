package ru.altavan.data_subscription.impl

import org.koin.core.component.KoinComponent
import app.auth2.ApiConfig
import org.koin.mp.KoinPlatformTools

// Koin component that resolves the service lazily on first access.
class ServiceHolder : KoinComponent {

	/**
	 * Each holder resolves its own ApiConfig on first getService call.
	 */
	private val lazyService = lazy(KoinPlatformTools.defaultLazyMode(), ServiceLazyInit(this, null, null))

	fun getService(): ApiConfig {
		return lazyService.value
	}
}
