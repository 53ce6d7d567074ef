/*
 * Holds a lazily created ApiConfig for this component, resolved through Koin by
 * RenewServiceInitializer with no qualifier or parameters.
 */
package ru.altavan.data_subscription.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

/**
 * Koin component that lazily resolves the [ApiConfig].
 */
class RenewServiceHolder : KoinComponent {
    private val serviceLazy: Lazy<ApiConfig> =
        lazy(KoinPlatformTools.defaultLazyMode(), RenewServiceInitializer(this, null, null))

    val serviceLazyValue: ApiConfig
        get() = serviceLazy.value
}
