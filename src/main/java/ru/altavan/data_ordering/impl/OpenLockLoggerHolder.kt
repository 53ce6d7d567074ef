@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_ordering.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools
import ru.altavan.core_logger.api.Logger
import org.koin.core.annotation.KoinInternalApi

internal class OpenLockLoggerHolder : KoinComponent {
    /**
     * Resolved on first access and kept for this instance; new holders resolve again.
     */
    val logger: Logger by lazy<Logger>(KoinPlatformTools.defaultLazyMode()) {
        // Resolve from the component's own scope if it has one, otherwise from the root scope
        val component: KoinComponent = this
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        scope.get(Logger::class, null, null)
    }
}
