/*
 * Collects install attribution from three optional store SDKs and turns each answer into a common
 * Installation record. Each fetch method first checks for its SDK class by name and returns null
 * when it is absent. The MIUI and Galaxy paths turn a callback connection into a suspending call
 * with suspendCancellableCoroutine, while the RuStore path awaits a task result. Every failure is
 * logged under the same tag and becomes null, so callers get an Installation or null.
 */
package ru.telvolin.analytics.sdk2

import com.miui.referrer.api.GetAppsReferrerClient
import com.miui.referrer.api.GetAppsReferrerDetails
import com.samsung.android.sdk.sinstallreferrer.api.InstallReferrerClient as SamsungReferrerClient
import com.samsung.android.sdk.sinstallreferrer.api.ReferrerDetails as SamsungReferrerDetails
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.telvolin.analytics.sdk2.logger.Logger
import ru.rustore.sdk.core.util.toSuspendResult
import ru.rustore.sdk.install.referrer.InstallReferrerClient as RuStoreInstallReferrerClient
import ru.rustore.sdk.install.referrer.model.InstallReferrer

internal class InstallReferrerFetcher(
    private val contextProvider: AppContext,
    private val libBuildConfig: AnalyticsConfig
) : CommonInstallDataSource {

    // ============================================================
    //  Helpers
    // ============================================================

    internal fun mapGetAppsDetails(details: GetAppsReferrerDetails?): Installation? {
        // Null details give null. Otherwise a null referrer or version becomes an empty string and
        // each timestamp becomes a decimal string, so a click time of 42 becomes "42". The last
        // two positions stay empty.
        return details?.let {
            Installation(
                InstallStore.GET_APPS,
                it.installReferrer ?: "",
                it.referrerClickTimestampSeconds.toString(),
                it.referrerClickTimestampServerSeconds.toString(),
                it.installBeginTimestampSeconds.toString(),
                it.installBeginTimestampServerSeconds.toString(),
                it.installVersion ?: "",
                "",
                ""
            )
        }
    }

    /**
     * RuStore supplies no click timestamps, so the second and third positions stay empty. The
     * install and received timestamps fill the two positions the other mappers use for
     * install-begin times, and versionCode is written as text.
     */
    private fun mapRuStoreDetails(referrer: InstallReferrer?): Installation? {
        return referrer?.let {
            Installation(
                InstallStore.RUSTORE,
                it.referrerId,
                "",
                "",
                it.installAppTimestamp.toString(),
                it.receivedTimestamp.toString(),
                it.versionCode.toString(),
                "",
                ""
            )
        }
    }

    /**
     * Only the referrer, click time and install-begin time are copied. Every other position is an
     * empty string.
     */
    internal fun mapGalaxyDetails(details: SamsungReferrerDetails?): Installation? {
        return details?.let {
            Installation(
                InstallStore.GALAXY,
                it.installReferrer ?: "",
                it.referrerClickTimestampSeconds.toString(),
                "", // not supported by sdk
                it.installBeginTimestampSeconds.toString(),
                "", // not supported by sdk
                "", // not supported by sdk
                "",
                ""
            )
        }
    }

    // ============================================================
    //  Attribution
    // ============================================================

    override suspend fun fetchMiuiReferrer(): Installation? {
        // the SDK class may be missing at runtime
        if (!miuiSdkPresent()) return null

        // The outer catch turns any Throwable into a logged null, including errors from building
        // the client and anything thrown while suspended.
        return try {
            val miuiClient = GetAppsReferrerClient.newBuilder(contextProvider.context).build()
            // The listener gets the continuation, the client and this fetcher. The coroutine stays
            // suspended until the continuation is resumed.
            suspendCancellableCoroutine<Installation?> { continuation ->
                try {
                    miuiClient.startConnection(ReferrerStateListener(continuation, miuiClient, this))
                } catch (e: Throwable) {
                    Logger.e(
                        "MA_INSTALL",
                        "InstallReferrerResponse",
                        throwable = e
                    )
                    // If starting the connection throws, the client is closed in its own try so
                    // that a second failure is only logged. The suspended call then completes with
                    // null.
                    try {
                        miuiClient.endConnection()
                    } catch (e: Throwable) {
                        Logger.e(
                            "MA_INSTALL",
                            "InstallReferrerResponse",
                            throwable = e
                        )
                    }
                    resumeIfActive(continuation, null)
                }
            }
        } catch (ignore: Throwable) {
            Logger.e(
                "MA_INSTALL",
                "InstallReferrerResponse",
                throwable = ignore
            )
            null
        }
    }

    /**
     * A missing class or any other exception is logged and reported as false, so no SDK type is
     * touched.
     */
    private fun miuiSdkPresent(): Boolean {
        try {
            Class.forName("com.miui.referrer.api.GetAppsReferrerClient")
        } catch (e: ClassNotFoundException) {
            Logger.e(
                "MA_INSTALL",
                "InstallReferrerResponse",
                throwable = e
            )
            return false
        } catch (e: Exception) {
            Logger.e(
                "MA_INSTALL",
                "InstallReferrerResponse",
                throwable = e
            )
            return false
        }
        return true
    }

    override suspend fun fetchRuStoreReferrer(): Installation? {
        if (!libBuildConfig.isLocationEnabled) return null

        // Если cdk restore не зависимостей выходим.
        if (!cksRestorePresent()) return null

        // Building the client or awaiting the task may throw. That is logged and the result
        // becomes null instead of a Result.
        val referrer = runCatching {
            val client = RuStoreInstallReferrerClient(contextProvider.context)
            client.getInstallReferrer().toSuspendResult()
        }.getOrElse {
            Logger.e(
                "MA_INSTALL",
                "InstallReferrerResponse",
                throwable = it
            )
            null
        }
        // getOrNull turns a failed Result into null, so a thrown error and a failed request both
        // end as null. A success is mapped through mapRuStoreDetails.
        return runCatching {
            referrer?.getOrNull()?.let { installReferrer -> mapRuStoreDetails(installReferrer) }
        }.getOrElse {
            Logger.e(
                "MA_INSTALL",
                "InstallReferrerResponse",
                throwable = it
            )
            null
        }
    }

    /**
     * Uses the same check as miuiSdkPresent, applied to the RuStore referrer client's class name.
     */
    private fun cksRestorePresent(): Boolean {
        try {
            Class.forName("ru.rustore.sdk2.install.referrer.InstallReferrerClient")
        } catch (e: ClassNotFoundException) {
            Logger.e(
                "MA_INSTALL",
                "InstallReferrerResponse",
                throwable = e
            )
            return false
        } catch (e: Exception) {
            Logger.e(
                "MA_INSTALL",
                "InstallReferrerResponse",
                throwable = e
            )
            return false
        }
        return true
    }

    override suspend fun fetchGalaxyReferrer(): Installation? {
        if (!galaxySdkPresent()) return null

        // Mirrors fetchMiuiReferrer with the Samsung client and InstallReferrerHandler. A start
        // failure closes the client and resumes with null, and any outer Throwable becomes a
        // logged null.
        return try {
            val client =
                SamsungReferrerClient.newBuilder(contextProvider.context).build()
            suspendCancellableCoroutine<Installation?> { continuation ->
                try {
                    client.startConnection(InstallReferrerHandler(continuation, client, this))
                } catch (e: Throwable) {
                    Logger.e(
                        "MA_INSTALL",
                        "InstallReferrerResponse",
                        throwable = e
                    )
                    try {
                        client.endConnection()
                    } catch (e: Throwable) {
                        Logger.e(
                            "MA_INSTALL",
                            "InstallReferrerResponse",
                            throwable = e
                        )
                    }
                    resumeIfActive(continuation, null)
                }
            }
        } catch (ignore: Throwable) {
            Logger.e(
                "MA_INSTALL",
                "InstallReferrerResponse",
                throwable = ignore
            )
            null
        }
    }

    /**
     * Checks for the Samsung referrer client class by name. Failing to find or load it is logged
     * and returns false.
     */
    private fun galaxySdkPresent(): Boolean {
        try {
            Class.forName("com.samsung.android.sdk2.sinstallreferrer.api.InstallReferrerClient")
        } catch (e: ClassNotFoundException) {
            Logger.e(
                "MA_INSTALL",
                "InstallReferrerResponse",
                throwable = e
            )
            return false
        } catch (e: Exception) {
            Logger.e(
                "MA_INSTALL",
                "InstallReferrerResponse",
                throwable = e
            )
            return false
        }
        return true
    }
}
