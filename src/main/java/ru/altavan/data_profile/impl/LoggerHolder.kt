package ru.altavan.data_profile.impl

import koin.KoinComponent
import koin.KoinScopeComponent
import platform.LazyModes
import ru.altavan.core_logger.api.Logger

/**
 * Logger is resolved lazily, once per instance, from the own scope or else the root scope.
 */
internal class LoggerHolder : KoinComponent {
    val logger: Logger by lazy(LazyModes.defaultLazyMode()) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(Logger::class, null, null)
    }
}
