/*
 * Receives the result of connecting to the Huawei install-referrer service and resumes a suspended
 * coroutine with the mapped referrer or with null. When the connection succeeds and the client is
 * ready, it reads the referrer details, maps them through the InstallReferrerSource and then ends
 * the connection. Every other response code is only logged. Both callbacks end by handing the
 * continuation to resumeIfActive.
 */
package ru.telvolin.analytics.sdk2;

import com.huawei.hms.ads.installreferrer.api.InstallReferrerClient;
import com.huawei.hms.ads.installreferrer.api.InstallReferrerStateListener;
import com.huawei.hms.ads.installreferrer.api.ReferrerDetails;

public final class ReferrerStateListener2 implements InstallReferrerStateListener {
    public final InstallReferrerClient referrerClient;
    public final InstallReferrerSource referrerHandler;
    public final kotlinx.coroutines.CancellableContinuation continuation;

    @Override
    public final void onInstallReferrerSetupFinished(int responseCode) {
        // Stays null unless the ready path below produces a mapped value, so each error code
        // resumes the coroutine with null.
        Object referrer = null;
        // The codes match the logged names: -1 disconnected, 0 OK, 1 unavailable, 2 not supported,
        // 3 developer error; any other code is logged as unknown.
        switch(responseCode) {
            case -1:
                InstallReferrerLogKt.log("error:DISCONNECTED");
                break;
            case 0:
                // A code of 0 alone is not enough; the client must also report ready before
                // details are requested.
                if (this.referrerClient.isReady()) {
                    InstallReferrerSource handler = this.referrerHandler;
                    InstallReferrerClient client = this.referrerClient;

                    // A failed lookup yields null details
                    Object details;
                    try {
                        details = client.getInstallReferrer();
                    } catch (Throwable e) {
                        details = null;
                    }

                    // Null details from a failed lookup are also passed to mapHuaweiDetails
                    // unchanged.
                    referrer = handler.mapHuaweiDetails((ReferrerDetails)details);
                } else {
                    InstallReferrerLogKt.log("is not ready");
                }

                // Runs after both the ready and the not-ready outcomes of code 0, so details are
                // read before the connection ends.
                InstallReferrerClient client = this.referrerClient;
                // Errors while closing the connection are ignored
                try {
                    client.endConnection();
                } catch (Throwable e) {
                }
                break;
            case 1:
                InstallReferrerLogKt.log("error:UNAVAILABLE");
                break;
            case 2:
                InstallReferrerLogKt.log("error:NOT_SUPPORTED");
                break;
            case 3:
                InstallReferrerLogKt.log("error:DEVELOPER_ERROR");
                break;
            default:
                InstallReferrerLogKt.log("unknown response:" + responseCode);
        }

        // Reached for every response code, after logging or mapping, so the waiting coroutine is
        // handed a result in each case.
        CancellableContinuationsKt.resumeIfActive(this.continuation, referrer);
    }

    @Override
    public final void onInstallReferrerServiceDisconnected() {
        kotlinx.coroutines.CancellableContinuation continuation = this.continuation;
        // Logs with a null cause, then resumes with null so the waiting coroutine does not stay
        // suspended after the service drops.
        InstallReferrerLogKt.logError("connection lost", null);
        CancellableContinuationsKt.resumeIfActive(continuation, null);
    }

    /**
     * referrerClient is the same client whose details are read and whose connection is ended in
     * the callback; continuation is the one resumed with the result.
     */
    public ReferrerStateListener2(InstallReferrerClient referrerClient, InstallReferrerSource referrerHandler, kotlinx.coroutines.CancellableContinuation continuation) {
        this.referrerClient = referrerClient;
        this.referrerHandler = referrerHandler;
        this.continuation = continuation;
    }
}
