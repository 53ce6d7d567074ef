// Stand-in for Huawei Ads install referrer (com.huawei.hms.ads.installreferrer.api): reports no referrer (service unavailable).
package com.huawei.hms.ads.installreferrer.api;

import android.content.Context;
import java.io.IOException;

public abstract class InstallReferrerClient {
    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract void startConnection(InstallReferrerStateListener listener);

    public abstract void endConnection();

    public abstract boolean isReady();

    public abstract ReferrerDetails getInstallReferrer() throws IOException;

    public static final class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            return new NoReferrerClient();
        }
    }

    public static final class InstallReferrerResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
        public static final int DEVELOPER_ERROR = 3;

        private InstallReferrerResponse() {}
    }

    /** The AppGallery referrer service is absent: setup finishes with SERVICE_UNAVAILABLE. */
    private static final class NoReferrerClient extends InstallReferrerClient {
        @Override
        public void startConnection(InstallReferrerStateListener listener) {
            // Every client built here answers SERVICE_UNAVAILABLE at once and never connects, so
            // isReady stays false and getInstallReferrer always throws, unlike the library's
            // client, which connects to the referrer service.
            listener.onInstallReferrerSetupFinished(InstallReferrerResponse.SERVICE_UNAVAILABLE);
        }

        @Override
        public void endConnection() {}

        @Override
        public boolean isReady() {
            return false;
        }

        @Override
        public ReferrerDetails getInstallReferrer() throws IOException {
            throw new IOException("Install referrer service is not connected");
        }
    }
}
