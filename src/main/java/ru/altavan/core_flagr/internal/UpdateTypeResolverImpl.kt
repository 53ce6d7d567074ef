/*
 * Picks HARD, SOFT or NONE for the installed version code from the minimum-version config fetched
 * through FlagrConfigRepository. Soft prompts are rate-limited by the last soft-update time stored
 * in DataStoreRepository.
 */
package ru.altavan.core_flagr.internal

import rd0.DataStoreRepository
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.UpdateTypeResolver
import ru.altavan.core_flagr.api.entity.UpdateType

internal class UpdateTypeResolverImpl(
    private val currentVersionCode: Int,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dataStoreRepository: DataStoreRepository,
) : UpdateTypeResolver {

    override suspend fun resolveUpdateType(): UpdateType {
        val minAppVersionResponse = flagrConfigRepository.getMinAppVersion()
        val isSoftUpdateEnabled = minAppVersionResponse?.feature?.isSoftUpdateAvailable ?: false

        val config = minAppVersionResponse?.feature ?: return UpdateType.NONE

        val actualVersionAndroid =
            config.actualVersionAndroid?.toInt() ?: return UpdateType.NONE
        // For example, current 10 with actual 12 continues, while current 12 or higher returns
        // NONE.
        if (currentVersionCode >= actualVersionAndroid) {
            return UpdateType.NONE
        }

        val minVersionAndroid = config.minVersionAndroid?.toInt()
        // HARD is returned regardless of the soft-update flag. For example, current 10 with
        // minimum 11 returns HARD.
        if (minVersionAndroid != null && currentVersionCode < minVersionAndroid) {
            return UpdateType.HARD
        }

        if (!isSoftUpdateEnabled) {
            return UpdateType.NONE
        }

        val now = System.currentTimeMillis()
        val lastSoftUpdateTime = dataStoreRepository.getSoftUpdateTime()
        // A missing period becomes Long.MAX_VALUE, so the elapsed time can't exceed it and SOFT is
        // never chosen.
        val allowedPeriodMs = config.softUpdatePeriodMs ?: Long.MAX_VALUE
        return if (now - lastSoftUpdateTime > allowedPeriodMs) {
            UpdateType.SOFT
        } else {
            UpdateType.NONE
        }
    }
}
