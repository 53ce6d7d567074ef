/*
 * Carries an ApiConfig; Koin must define ApiConfig before service is first read.
 */
package ru.altavan.data_profile.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class RalneVikUrlService : KoinComponent {
    val service: ApiConfig by inject()
}
