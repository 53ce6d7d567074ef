/*
 * Gives an ApiConfig from Koin on demand: the lookup waits for the first getService call, and the
 * resolved instance is reused by later calls on the same holder.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_profile.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools
import app.auth2.ApiConfig
import org.koin.core.annotation.KoinInternalApi

internal class SaveAvatarServiceHolder : KoinComponent {
    // Resolved from the component's own scope when it has one, otherwise from the root scope.
    private val serviceLazy: Lazy<ApiConfig> = lazy(
        mode = KoinPlatformTools.defaultLazyMode(),
        initializer = {
            val component: KoinComponent = this
            (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
                .get<ApiConfig>(ApiConfig::class, null, null)
        }
    )

    /**
     * The first call runs the scope lookup and may throw if no ApiConfig is registered; a failed
     * lookup is not cached, so a later call retries it.
     */
    fun getService(): ApiConfig {
        return serviceLazy.value
    }
}
