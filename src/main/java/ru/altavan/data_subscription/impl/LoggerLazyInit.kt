/*
 * Builds a function object that resolves a Logger from Koin only when invoked, so it can serve as
 * a lazy initializer. The component, optional qualifier and optional parameters are captured up
 * front. The file-wide opt-in covers the Koin internal API used to reach the root scope.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_subscription.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.qualifier.Qualifier
import ru.altavan.core_logger.api.Logger
import org.koin.core.annotation.KoinInternalApi

class LoggerLazyInit(
	private val determineInstant: KoinComponent,
	private val lazyModeInitiator: Qualifier?,
	private val parameters: (() -> Nothing)?,
) : () -> Logger {

	// Uses the component's own scope when it has one, otherwise the root scope.
	override fun invoke(): Logger {
		// Every call does a fresh lookup, so whether the same Logger comes back depends on how
		// Koin defines it.
		return (if (determineInstant is KoinScopeComponent) determineInstant.scope else determineInstant.getKoin().scopeRegistry.rootScope)
			.get(Logger::class, lazyModeInitiator, parameters)
	}
}
