/*
 * Lazily fetches an ApiConfig from Koin on first access and exposes it to Java callers as
 * resolveService.
 */
package ru.altavan.data_profile.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class ObdeRexKoinHolder : KoinComponent {
    private val service: ApiConfig by inject()

    @JvmName("resolveService") fun getService(): ApiConfig = service
}
