/*
 * Treats the permission as granted only when GPS is available, or its check is skipped by a flag,
 * and the PddConfig remote flag is enabled.
 */
package app.boost.gps

import app.datetime.FeatureFlags
import app.permission.PermissionChecker
import gpspermission.GpsPermissionHandler
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.PddConfig

internal class GpsAvailabilityChecker(
    private val gpsPermissionInteractor: GpsPermissionHandler,
    private val flagrConfigRepository: FlagrConfigRepository,
) : PermissionChecker {
    /**
     * A null GPS state or a null isEnabled counts as false, and the && short-circuits, so the
     * config is fetched only after the GPS part passes.
     */
    override suspend fun isPermissionGranted(): Boolean =
        (FeatureFlags.isGpsCheckSkipped() || gpsPermissionInteractor.gpsStateFlow.value?.isAvailableGps == true) &&
            (flagrConfigRepository.getFlagrConfig(PddConfig::class.java).isEnabled ?: false)
}
