package ru.telvolin.analytics.sdk2

import android.location.Address
import android.location.Geocoder
import kotlinx.coroutines.CancellableContinuation

/**
 * Takes the platform geocoder's answer (the listener form, API 33+): the first address's locality
 * and country code, missing fields as "". An error is logged and resumes the lookup with null, as
 * the HMS callbacks do.
 */
internal class GeocoderListener(
    private val cont: CancellableContinuation<AddressWrapper?>,
    private val resolver: GeocoderImpl
) : Geocoder.GeocodeListener {

    override fun onGeocode(addresses: MutableList<Address>) {
        val address = addresses.firstOrNull()
        resumeIfActive(
            cont,
            AddressWrapper(
                locality = address?.locality.orEmpty(),
                countryCode = address?.countryCode.orEmpty()
            )
        )
    }

    override fun onError(errorMessage: String?) {
        GeocoderImpl.logGeocodeFailure(errorMessage)
        resumeIfActive(cont, null)
    }
}
