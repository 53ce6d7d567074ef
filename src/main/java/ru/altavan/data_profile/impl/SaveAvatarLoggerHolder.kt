/*
 * Gives a Logger from Koin on demand: the lookup waits for the first getLogger call, and its
 * result is kept for the life of this holder instance, using the lazy thread-safety mode Koin
 * picks for the platform.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_profile.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools
import ru.altavan.core_logger.api.Logger
import org.koin.core.annotation.KoinInternalApi

internal class SaveAvatarLoggerHolder : KoinComponent {
    // Resolved from the component's own scope when it has one, otherwise from the root scope.
    private val loggerLazy: Lazy<Logger> = lazy(
        mode = KoinPlatformTools.defaultLazyMode(),
        initializer = {
            val component: KoinComponent = this
            (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
                .get<Logger>(Logger::class, null, null)
        }
    )

    /**
     * If Koin has no Logger definition, the first call throws; Kotlin lazy does not cache that
     * failure, so a later call on the same holder tries the lookup again.
     */
    fun getLogger(): Logger {
        return loggerLazy.value
    }
}
