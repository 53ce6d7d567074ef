/*
 * Supplies an ApiConfig from Koin, resolved lazily on first use of service.
 */
package ru.altavan.data_profile.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class ActiveGoalsService : KoinComponent {
    val service: ApiConfig by inject()
}
