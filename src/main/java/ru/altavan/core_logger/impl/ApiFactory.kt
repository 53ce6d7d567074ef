/*
 * Supplies a Ktor HttpClient, which the DI module hands to LoggingInteractor.
 */
package ru.altavan.core_logger.impl

import io.ktor.client.HttpClient

internal interface ApiFactory {
    val httpClient: HttpClient
}
