/*
 * Reverse-geocodes a GeoPoint2 into an AddressWrapper holding locality and country code, with the
 * backend chosen from service checks made at construction. The Huawei GeocoderService path and the
 * listener-based platform Geocoder path suspend in suspendCancellableCoroutine and hand the
 * continuation to callback objects. The remaining platform path calls the blocking getFromLocation
 * directly and wraps the first address. Failures caught here go through logGeocodeFailure and give
 * null.
 */
package ru.telvolin.analytics.sdk2

import android.location.Geocoder
import android.os.Build
import com.huawei.hms.location.GeocoderService
import com.huawei.hms.location.GetFromLocationRequest
import java.util.Locale
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.telvolin.analytics.sdk2.logger.Logger

internal class GeocoderImpl(
    private val contextProvider: AppContext,
    private val libConfig: AnalyticsConfig,
) : ResultResolver {

    /**
     * Both checks run once per instance, so later availability changes are not seen; when both are
     * true, the Huawei branch below wins.
     */
    private val hasGeocoderService = contextProvider.context.isHuaweiServicesAvailable()
    private val hasLegacyGeocoder = contextProvider.context.isGooglePlayServicesAvailable2()

    override suspend fun resolve(point: GeoPoint2): AddressWrapper? {
        val latitude = point.latitude
        val longitude = point.longitude
        // Either coordinate missing gives null without calling any geocoder.
        if (latitude == null || longitude == null) {
            logGeocodeFailure(null)
            return null
        }

        return when {
            // Asks for up to 3 results in the default locale, and the cancel, success and failure
            // callbacks each get the continuation and this resolver.
            hasGeocoderService -> suspendCancellableCoroutine { cont ->
                runCatching {
                    GeocoderService(
                        contextProvider.context,
                        Locale.getDefault()
                    )
                        .getFromLocation(GetFromLocationRequest(latitude, longitude, 3))
                        .addOnCanceledListener(CancelCallback(cont, this@GeocoderImpl))
                        .addOnSuccessListener(CityLookupListener(cont, this@GeocoderImpl))
                        .addOnFailureListener(FailureCallback(cont, this@GeocoderImpl))
                }.onFailure { error ->
                    logGeocodeFailure(error.message)
                    // Reached only when building or submitting the request throws; the
                    // continuation is then handed to resumeIfActive with null.
                    resumeIfActive(cont, null)
                }
            }

            hasLegacyGeocoder -> {
                if (libConfig.isCrashReporting && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // With crash reporting on and a platform that provides it, the listener form
                    // of getFromLocation is used, and the result arrives via GeocoderListener.
                    suspendCancellableCoroutine { cont ->
                        runCatching {
                            // The listener overload of getFromLocation needs API 33 (TIRAMISU),
                            // which the SDK_INT check above ensures.
                            Geocoder(contextProvider.context, Locale.getDefault())
                                .getFromLocation(
                                    latitude,
                                    longitude,
                                    3,
                                    GeocoderListener(cont = cont, resolver = this@GeocoderImpl)
                                )
                        }.onFailure { error ->
                            logGeocodeFailure(error.message)
                            resumeIfActive(cont, null)
                        }
                    }
                } else {
                    // Blocks the calling thread. Only the first address is used, and a null or
                    // empty result still gives an AddressWrapper with empty locality and country
                    // code rather than null.
                    runCatching {
                        val geocoderData = Geocoder(contextProvider.context, Locale.getDefault())
                            .getFromLocation(latitude, longitude, 3)
                            ?.firstOrNull()
                        AddressWrapper(
                            locality = geocoderData?.locality.orEmpty(),
                            countryCode = geocoderData?.countryCode.orEmpty()
                        )
                    }.onFailure {
                        // Exceptions from the geocoder are logged with an empty message and give
                        // null.
                        logGeocodeFailure("")
                    }.getOrNull()
                }
            }

            else -> {
                // Neither service is available, so no lookup is attempted.
                logGeocodeFailure(null)
                null
            }
        }
    }

    companion object {
        @JvmStatic
        fun logGeocodeFailure(message: String?) {
            Logger.d("MA_LOCATION", "Can't geocode ${message.orEmpty()}")
        }
    }
}
