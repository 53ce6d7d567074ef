// Stand-in for Huawei Ads install referrer (com.huawei.hms.ads.installreferrer.api.InstallReferrerStateListener).
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
