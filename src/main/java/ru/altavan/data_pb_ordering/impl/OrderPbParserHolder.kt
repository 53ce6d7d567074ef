/*
 * Supplies the order request with an ApiConfig from Koin for its default error message.
 */
package ru.altavan.data_pb_ordering.impl

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class OrderPbParserHolder : KoinComponent {
    val parser by inject<ApiConfig>()
}
