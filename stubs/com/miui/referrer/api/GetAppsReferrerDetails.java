// Stand-in for the Xiaomi GetApps install referrer (com.miui.referrer.api.GetAppsReferrerDetails).
package com.miui.referrer.api;

public class GetAppsReferrerDetails {
    private final String installReferrer;
    private final long referrerClickTimestampSeconds;
    private final long referrerClickTimestampServerSeconds;
    private final long installBeginTimestampSeconds;
    private final long installBeginTimestampServerSeconds;
    private final String installVersion;

    public GetAppsReferrerDetails(String installReferrer, long referrerClickTimestampSeconds,
                                  long referrerClickTimestampServerSeconds, long installBeginTimestampSeconds,
                                  long installBeginTimestampServerSeconds, String installVersion) {
        this.installReferrer = installReferrer;
        this.referrerClickTimestampSeconds = referrerClickTimestampSeconds;
        this.referrerClickTimestampServerSeconds = referrerClickTimestampServerSeconds;
        this.installBeginTimestampSeconds = installBeginTimestampSeconds;
        this.installBeginTimestampServerSeconds = installBeginTimestampServerSeconds;
        this.installVersion = installVersion;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    public long getReferrerClickTimestampSeconds() {
        return referrerClickTimestampSeconds;
    }

    public long getReferrerClickTimestampServerSeconds() {
        return referrerClickTimestampServerSeconds;
    }

    public long getInstallBeginTimestampSeconds() {
        return installBeginTimestampSeconds;
    }

    public long getInstallBeginTimestampServerSeconds() {
        return installBeginTimestampServerSeconds;
    }

    public String getInstallVersion() {
        return installVersion;
    }
}
