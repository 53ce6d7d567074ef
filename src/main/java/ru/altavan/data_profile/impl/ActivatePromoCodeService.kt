/*
 * Exposes an ApiConfig that Koin resolves lazily when service is first read.
 */
package ru.altavan.data_profile.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class ActivatePromoCodeService : KoinComponent {
    val service: ApiConfig by inject()
}
