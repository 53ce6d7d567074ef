// Stand-in for the Xiaomi GetApps install referrer (com.miui.referrer.api.GetAppsReferrerStateListener).
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
