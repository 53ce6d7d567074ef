@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_subscription.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools
import ru.altavan.core_logger.api.Logger
import org.koin.core.annotation.KoinInternalApi

class SymeLixOfferLoggerHolder : KoinComponent {

    // Resolved from the component's own scope if it has one, else from the root scope
    val logger: Logger by lazy(KoinPlatformTools.defaultLazyMode()) {
        // Deferred until logger is first read, so constructing the holder performs no lookup.
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get<Logger>(Logger::class, null, null)
    }
}
