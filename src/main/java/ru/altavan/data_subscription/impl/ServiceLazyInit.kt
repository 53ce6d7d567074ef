package ru.altavan.data_subscription.impl

import koin.a_2
import koin.b_2
import app.auth2.ApiConfig

class ServiceLazyInit(
	private val determineInstant: a_2,
	private val lazyModeInitiator: jj.a_2?,
	private val parameters: (() -> Nothing)?,
) : () -> ApiConfig {

	// Uses the component's own scope when it has one, otherwise the root scope.
	override fun invoke(): ApiConfig {
		// The holder passes null for both nullable arguments, and they are forwarded unchanged to
		// e.
		return (if (determineInstant is b_2) determineInstant.a() else determineInstant.getKoin().g().d())
			.e(ApiConfig::class, lazyModeInitiator, parameters)
	}
}
