/*
 * Reads install-referrer details from the Google Play client in save and from the Huawei client in
 * load. Each method turns the callback-based connection into a suspend call with
 * suspendCancellableCoroutine and hands the continuation, the client and this source to a
 * listener. The two map functions turn each library's details into an Installation with the same
 * field order. If building or connecting throws, the call resumes with null.
 */
package ru.telvolin.analytics.sdk2

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.ReferrerDetails
import com.huawei.hms.ads.installreferrer.api.InstallReferrerClient as HuaweiReferrerClient
import com.huawei.hms.ads.installreferrer.api.ReferrerDetails as HuaweiReferrerDetails
import kotlinx.coroutines.suspendCancellableCoroutine

internal class InstallReferrerSource(private val contextProvider: AppContext) : EventStore2 {
    /**
     * The coroutine stays suspended until the listener resumes it; a throw from build or
     * startConnection is caught and resumed with null instead.
     */
    override suspend fun save(): Installation? = suspendCancellableCoroutine { continuation ->
        try {
            InstallReferrerClient.newBuilder(contextProvider.context).build()
                .also { referrerClient ->
                    referrerClient.startConnection(InstallReferrerListener(continuation, referrerClient, this))
                }
        } catch (err: Throwable) {
            logError("build client error", null)
            resumeIfActive(continuation, null)
        }
    }

    override suspend fun load(): Installation? = suspendCancellableCoroutine { continuation ->
        try {
            HuaweiReferrerClient.newBuilder(contextProvider.context).build()
                .also { referrerClient ->
                    referrerClient.startConnection(ReferrerStateListener2(referrerClient, this, continuation))
                }
        } catch (err: Throwable) {
            logError("build client error", null)
            resumeIfActive(continuation, null)
        }
    }

    /**
     * Huawei details have no server timestamps, install version or instant flag, so those
     * positions get empty strings and the country code fills the last one; null details give null.
     */
    fun mapHuaweiDetails(details: HuaweiReferrerDetails?): Installation? =
        details?.let {
            Installation(
                InstallStore.HUAWEI,
                details.installReferrer.orEmpty(),
                details.referrerClickTimestampSeconds.toString(),
                "",
                details.installBeginTimestampSeconds.toString(),
                "",
                "",
                "",
                details.grsCountryCode.orEmpty()
            )
        }

    /**
     * Numeric timestamps and the instant flag become strings through toString, so 0 becomes "0";
     * the last field, used only by Huawei, is empty.
     */
    fun mapGoogleDetails(details: ReferrerDetails?): Installation? =
        details?.let {
            Installation(
                InstallStore.GOOGLE,
                details.installReferrer.orEmpty(),
                details.referrerClickTimestampSeconds.toString(),
                details.referrerClickTimestampServerSeconds.toString(),
                details.installBeginTimestampSeconds.toString(),
                details.installBeginTimestampServerSeconds.toString(),
                details.installVersion.orEmpty(),
                details.googlePlayInstantParam.toString(),
                ""
            )
        }
}
