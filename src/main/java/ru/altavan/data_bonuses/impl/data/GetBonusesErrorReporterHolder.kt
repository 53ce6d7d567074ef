/*
 * Exposes an ApiConfig that Koin injects lazily, used on getBonuses' exception path.
 */
package ru.altavan.data_bonuses.impl.data

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class GetBonusesErrorReporterHolder : KoinComponent {
    val apiConfig: ApiConfig by inject()
}
