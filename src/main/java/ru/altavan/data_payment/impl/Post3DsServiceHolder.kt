/*
 * Lazily injects ApiConfig from Koin; its base URL becomes the post3ds read-failure message.
 */
package ru.altavan.data_payment.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class Post3DsServiceHolder : KoinComponent {
    val service: ApiConfig by inject()
}
