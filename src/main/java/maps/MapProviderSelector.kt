/*
 * Picks the map provider from a remote `MapsConfig`, using the plain config when
 * `AppInstallChecker` reports the install and the `WithoutGoogleService` variant otherwise.
 */
package maps

import android.app.Application
import appstate.AppInstallChecker
import app.fetch.RemoteFetcher
import map.camera.MapProvider
import app.datetime.FeatureFlags.MtsToggle as FeatureToggle
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.MapsConfig

class MapProviderSelector constructor(
    private val flagrConfigRepository: FlagrConfigRepository,
    private val application: Application
) : RemoteFetcher {

    override suspend fun fetchData(): MapProvider {
        val mapsConfig: MapsConfig = flagrConfigRepository.getFlagrConfig(MapsConfig::class.java)

        val context = application.applicationContext

        val isGooglePlayServicesInstalled: Boolean = AppInstallChecker.isInstalled(context)
        val config = if (isGooglePlayServicesInstalled) {
            mapsConfig.mapsConfig
        } else {
            mapsConfig.mapsConfigWithoutGoogleService
        }

        // Only the exact names "google" and "2gis" map directly. A null config or any other name
        // falls back to `Gis` when the toggle is on or the install check failed, else to `Google`.
        // For example, install true, name "other", toggle off gives `Google`.
        return when (config?.name) {
            "google" -> MapProvider.Google
            "2gis" -> MapProvider.Gis
            else -> {
                if (FeatureToggle.isEnabled || !isGooglePlayServicesInstalled) {
                    MapProvider.Gis
                } else {
                    MapProvider.Google
                }
            }
        }
    }

    companion object
}
