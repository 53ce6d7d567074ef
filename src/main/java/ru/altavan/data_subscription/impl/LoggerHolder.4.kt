package ru.altavan.data_subscription.impl

import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools
import ru.altavan.core_logger.api.Logger

// Koin component that resolves the logger lazily on first access.
class LoggerHolder : KoinComponent {

	/**
	 * Each holder resolves its own Logger, and a new holder is created per use.
	 */
	private val lazyLogger = lazy(KoinPlatformTools.defaultLazyMode(), LoggerLazyInit(this, null, null))

	fun getLogger(): Logger {
		return lazyLogger.value
	}
}
