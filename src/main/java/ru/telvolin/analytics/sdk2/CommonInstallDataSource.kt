package ru.telvolin.analytics.sdk2

/**
 * Install attribution from the GetApps, RuStore and Galaxy store SDKs (InstallReferrerFetcher);
 * each answers null when its SDK is absent or fails.
 */
internal interface CommonInstallDataSource {
    suspend fun fetchMiuiReferrer(): Installation?
    suspend fun fetchRuStoreReferrer(): Installation?
    suspend fun fetchGalaxyReferrer(): Installation?
}
