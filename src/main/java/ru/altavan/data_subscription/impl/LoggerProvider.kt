/*
 * Resolves a Logger from Koin on first access and caches it. It uses the component's own scope if
 * it is a scope component and the root scope otherwise.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_subscription.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools
import ru.altavan.core_logger.api.Logger
import org.koin.core.annotation.KoinInternalApi

class LoggerProvider : KoinComponent {

    val logger: Logger by lazy(
        KoinPlatformTools.defaultLazyMode(),
    ) {
        // Inside the lazy initializer this is the provider itself, typed as KoinComponent so the
        // scope check applies.
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope).get(
            Logger::class,
            null,
            null,
        )
    }
}
