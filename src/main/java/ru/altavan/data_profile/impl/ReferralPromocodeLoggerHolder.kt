/*
 * Lazily resolves a Logger from Koin the first time logger is read, taking the holder's scope if
 * it is a scope component and otherwise the root scope, once per instance.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_profile.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools
import ru.altavan.core_logger.api.Logger
import org.koin.core.annotation.KoinInternalApi

internal class ReferralPromocodeLoggerHolder : KoinComponent {
    val logger: Logger by lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(Logger::class, null, null)
    }
}
