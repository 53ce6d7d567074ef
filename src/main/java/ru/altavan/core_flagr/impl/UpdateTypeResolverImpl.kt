/*
 * Decides whether the running build needs no update, a forced one or an optional one. It compares
 * the build's version code with the remote min-version config and, for the optional case, checks
 * how long ago the stored update time was.
 */
package ru.altavan.core_flagr.impl

import app.datastore.AppDataStore
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.UpdateTypeResolver
import ru.altavan.core_flagr.api.entity.MinAppVersionConfig
import ru.altavan.core_flagr.api.entity.UpdateType

class UpdateTypeResolverImpl(
    private val currentVersionCode: Int,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dataStoreRepository: AppDataStore,
) : UpdateTypeResolver {
    override suspend fun resolveUpdateType(): UpdateType {
        val minAppVersionConfig = flagrConfigRepository.getFlagrConfig(MinAppVersionConfig::class.java)

        val softUpdateAvailable = minAppVersionConfig.isSoftUpdateAvailable ?: false
        val actualVersionCode = minAppVersionConfig.actualVersionAndroid?.toInt() ?: return UpdateType.NONE
        val minVersionCode = minAppVersionConfig.minVersionAndroid?.toInt()

        return when {
            // This is checked first, so a build at or above the actual version never gets HARD,
            // even if it is below the min version.
            actualVersionCode <= currentVersionCode -> {
                UpdateType.NONE
            }

            minVersionCode != null && currentVersionCode < minVersionCode -> {
                UpdateType.HARD
            }

            !softUpdateAvailable -> {
                UpdateType.NONE
            }

            // A missing period becomes Long.MAX_VALUE, so the soft prompt never shows. For
            // example, with a period of 86400000 it shows once a day has passed since the stored
            // time.
            System.currentTimeMillis() - dataStoreRepository.getLastUpdateTime() > (minAppVersionConfig.softUpdatePeriodMs ?: Long.MAX_VALUE) -> {
                UpdateType.SOFT
            }

            else -> UpdateType.NONE
        }
    }
}
