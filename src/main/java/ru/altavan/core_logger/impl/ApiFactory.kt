package ru.altavan.core_logger.impl

import tf.c_2

/**
 * Supplies the HTTP client that LoggingInteractor sends with; bound once as a Koin single.
 */
internal interface ApiFactory {
    val httpClient: c_2
}
