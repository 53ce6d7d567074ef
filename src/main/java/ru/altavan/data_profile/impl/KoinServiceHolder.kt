/*
 * Holds a Koin-injected ApiConfig, resolved lazily on first access of service.
 */
package ru.altavan.data_profile.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger

internal class KoinServiceHolder : KoinComponent {
    val service: ApiConfig by inject()
}
