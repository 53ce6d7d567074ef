/*
 * Lazily resolves a Logger from Koin on first read of logger, from the holder's own scope if it is
 * a scope component and otherwise from the root scope, without qualifier or parameters.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_profile.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools
import ru.altavan.core_logger.api.Logger
import org.koin.core.annotation.KoinInternalApi

internal class LoggerHolder : KoinComponent {
    val logger: Logger by lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(Logger::class, null, null)
    }
}
