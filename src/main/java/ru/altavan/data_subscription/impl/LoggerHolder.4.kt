package ru.altavan.data_subscription.impl

import koin.a_2
import oj.c_2
import ru.altavan.core_logger.api.Logger

// Koin component that resolves the logger lazily on first access.
class LoggerHolder : a_2 {

	/**
	 * Each holder resolves its own Logger, and a new holder is created per use.
	 */
	private val lazyLogger = lazy(c_2.a.b(), LoggerLazyInit(this, null, null))

	fun getLogger(): Logger {
		return lazyLogger.value
	}
}
