/*
 * Lets code outside Koin get the ApiConfig from Koin, resolved lazily on first read.
 */
package ru.altavan.data_payment.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class OperationsDependencyHolder : KoinComponent {
    val dependency: ApiConfig by inject()
}
