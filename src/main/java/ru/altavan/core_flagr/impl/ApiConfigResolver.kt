/*
 * Exposes an ApiConfig that Koin resolves lazily through inject on first access.
 */
package ru.altavan.core_flagr.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ApiConfigResolver : KoinComponent {

    val apiConfig: ApiConfig by inject()

}
