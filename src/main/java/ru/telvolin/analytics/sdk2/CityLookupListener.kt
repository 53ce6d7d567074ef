/*
 * Turns the success callback of a location lookup into a coroutine result by taking the first
 * HWLocation from the list result and passing an AddressWrapper to the waiting continuation
 * through resumeIfActive.
 */
package ru.telvolin.analytics.sdk2

import com.huawei.hms.location.HWLocation

import com.google.android.gms.tasks.OnSuccessListener
import kotlinx.coroutines.CancellableContinuation

internal class CityLookupListener<TResult>(
    val callback: CancellableContinuation<AddressWrapper?>,
    val cityResolver: GeocoderImpl
) : OnSuccessListener<TResult> {

    override fun onSuccess(result: TResult) {
        // An empty list gives a null location, so both fields fall back to empty strings.
        val firstLocation = (result as List<*>).firstOrNull() as HWLocation?

        resumeIfActive(
            callback,
            AddressWrapper(
                locality = firstLocation?.city
                    ?: firstLocation?.state
                    ?: firstLocation?.county
                    ?: firstLocation?.countryName
                    ?: "",
                countryCode = firstLocation?.countryCode ?: ""
            )
        )
    }
}
