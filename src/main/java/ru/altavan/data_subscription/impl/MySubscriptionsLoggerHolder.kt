@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_subscription.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools
import ru.altavan.core_logger.api.Logger
import org.koin.core.annotation.KoinInternalApi

class MySubscriptionsLoggerHolder : KoinComponent {

    // Resolved from the component's own scope if it has one, else from the root scope
    val logger: Logger by lazy(KoinPlatformTools.defaultLazyMode()) {
        // Runs only on the first read of logger; a failed lookup is retried next read.
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get<Logger>(Logger::class, null, null)
    }
}
