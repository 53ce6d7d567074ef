/*
 * Supplies the "host_configuration" feature name and a fallback host chosen once at construction.
 * It also supplies an optional static host from the data store, which is returned only while the
 * configuration repository reports isActive.
 */
package ru.altavan.core_flagr.impl

import ru.altavan.core_flagr.api.FlagrConfigInfo
import ru.altavan.core_flagr.api.entity.HostConfig

class HostConfigInfo(private val repository: FlagrConfigRepositoryImpl) :
    FlagrConfigInfo<HostConfig>() {

    /**
     * This is evaluated once when the object is built, so later changes to isEnabled do not change
     * it.
     */
    val defaultHost: String =
        if (repository.configurationRepository.isEnabled) "service.staging.example"
        else "app.rental.example"

    override fun getFeatureName(): String = "host_configuration"

    override suspend fun getDefaultValue(): HostConfig {
        return HostConfig(defaultHost)
    }

    // A stored host is used only when overriding is enabled
    override suspend fun getStaticValue(): HostConfig? {
        if (!repository.configurationRepository.isActive) {
            return null
        }
        val host = repository.dataStoreRepository.getHost()
        return HostConfig(host)
    }
}
