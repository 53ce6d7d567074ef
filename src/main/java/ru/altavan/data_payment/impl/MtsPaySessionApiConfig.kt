/*
 * Private holder for an ApiConfig that Koin injects lazily, visible only in this file.
 */
package ru.altavan.data_payment.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

private class MtsPaySessionApiConfig : KoinComponent {
    val apiConfig: ApiConfig by inject()
}
