/*
 * Builds an AppData snapshot from the package info, build number and app name held by the
 * ContextDataCache, stores it there in locationInfo as a timestamped CachedValue, and returns it;
 * missing package fields become empty strings.
 */
package ru.telvolin.analytics.sdk2

internal class AppDataFetcher(
    private val receiver: ContextDataCache
) {

    suspend fun fetchAppData(): AppData {
        val packageInfo = receiver.contextAutoDataRepo.getPackageInfo()
        val buildNumber = receiver.contextAutoDataRepo.getBuildNumber().orEmpty()

        val data = AppData(
            applicationId = receiver.contextProvider.appName,
            appPackageName = packageInfo?.packageName.orEmpty(),
            appVersionName = packageInfo?.versionName.orEmpty(),
            appBuildNumber = buildNumber
        )

        receiver.locationInfo = CachedValue(
            data = data,
            timestamp = receiver.timeSource.currentTimeMillis(),
            -1
        )
        return data
    }
}
