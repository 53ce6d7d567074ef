// Stand-in for the Samsung Galaxy Store install referrer (com.samsung.android.sdk.sinstallreferrer.api.InstallReferrerStateListener).
package com.samsung.android.sdk.sinstallreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
