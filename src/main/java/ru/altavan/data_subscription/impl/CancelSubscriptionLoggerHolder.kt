@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_subscription.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools
import ru.altavan.core_logger.api.Logger
import org.koin.core.annotation.KoinInternalApi

/**
 * Logger lookup waits until logger is first read, and each new holder instance repeats it once.
 */
class CancelSubscriptionLoggerHolder : KoinComponent {
    // Resolved from the component's own scope if it has one, else from the root scope
    private val loggerLazy = lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: KoinComponent = this
        if (component is KoinScopeComponent) component.scope.get<Logger>() else component.getKoin().scopeRegistry.rootScope.get<Logger>()
    }

    val logger: Logger by loggerLazy
}
