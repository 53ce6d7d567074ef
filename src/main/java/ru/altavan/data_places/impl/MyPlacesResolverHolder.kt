/*
 * Lazily obtains the injected error message provider whose default message getMyPlaces uses as its
 * fallback error.
 */
package ru.altavan.data_places.impl

import org.koin.core.component.KoinComponent
import app.auth2.ApiConfig as ErrorMessageProvider
import org.koin.core.component.inject

internal class MyPlacesResolverHolder : KoinComponent {
    val resolver by inject<ErrorMessageProvider>()
}
