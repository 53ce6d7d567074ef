/*
 * Gives code outside Koin modules lazy access to the injected Logger.
 */
package ru.altavan.data_places.impl

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_logger.api.Logger

internal class MyPlacesLoggerHolder : KoinComponent {
    val logger by inject<Logger>()
}
