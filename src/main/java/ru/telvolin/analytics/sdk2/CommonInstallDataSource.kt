package ru.telvolin.analytics.sdk2

/**
 * Install attribution from the store referrer SDKs; each fetch gives null when its SDK is absent or fails.
 */
internal interface CommonInstallDataSource {
    suspend fun fetchMiuiReferrer(): Installation?

    suspend fun fetchRuStoreReferrer(): Installation?

    suspend fun fetchGalaxyReferrer(): Installation?
}
