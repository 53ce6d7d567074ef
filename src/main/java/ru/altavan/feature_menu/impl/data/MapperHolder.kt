/*
 * Exposes the ApiConfig registered in Koin, resolved lazily when jsonMapper is first read.
 */
package ru.altavan.feature_menu.impl.data

import app.auth2.ApiConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class MapperHolder : KoinComponent {
    val jsonMapper: ApiConfig by inject()
}
