/*
 * Lazily resolves the Logger from Koin on the first getLogger call and caches it for the holder's
 * lifetime. The lookup uses the component's own scope when it is a KoinScopeComponent, otherwise
 * the root scope.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_ordering.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools
import ru.altavan.core_logger.api.Logger
import org.koin.core.annotation.KoinInternalApi

internal class GetActivatedRentLoggerHolder : KoinComponent {
    private val loggerLazy =
        lazy(KoinPlatformTools.defaultLazyMode()) {
            val component: KoinComponent = this
            val koinScope =
                if (component is KoinScopeComponent) {
                    component.scope
                } else {
                    component.getKoin().scopeRegistry.rootScope
                }
            koinScope.get<Logger>(Logger::class, null, null)
        }

    fun getLogger(): Logger = loggerLazy.value
}
