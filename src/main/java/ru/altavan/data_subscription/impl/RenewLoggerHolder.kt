/*
 * Holds a lazily created Logger for this component, resolved through Koin by
 * RenewLoggerInitializer with no qualifier or parameters.
 */
package ru.altavan.data_subscription.impl

import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools
import ru.altavan.core_logger.api.Logger

/**
 * Koin component that lazily resolves the [Logger].
 */
class RenewLoggerHolder : KoinComponent {
    private val loggerLazy: Lazy<Logger> =
        lazy(KoinPlatformTools.defaultLazyMode(), RenewLoggerInitializer(this, null, null))

    val loggerLazyValue: Logger
        get() = loggerLazy.value
}
