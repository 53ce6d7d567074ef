/*
 * Gives access to an ApiConfig that Koin injects lazily when first needed.
 */
package ru.altavan.data_profile.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class EvtaTecService : KoinComponent {
    val service: ApiConfig by inject()
}
