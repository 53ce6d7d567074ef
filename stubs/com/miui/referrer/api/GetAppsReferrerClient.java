// Stand-in for the Xiaomi GetApps install referrer (com.miui.referrer.api): reports no referrer (service unavailable).
package com.miui.referrer.api;

import android.content.Context;
import java.io.IOException;

public abstract class GetAppsReferrerClient {
    public static final int OK = 0;
    public static final int SERVICE_UNAVAILABLE = 1;
    public static final int FEATURE_NOT_SUPPORTED = 2;

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract void startConnection(GetAppsReferrerStateListener listener);

    public abstract void endConnection();

    public abstract boolean isReady();

    public abstract GetAppsReferrerDetails getInstallReferrer() throws IOException;

    public static final class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        /**
         * Ignores the context and always gives a client that never connects, unlike the GetApps
         * library, whose client binds to the GetApps service.
         */
        public GetAppsReferrerClient build() {
            return new NoReferrerClient();
        }
    }

    /** GetApps is not on this device: setup finishes with SERVICE_UNAVAILABLE. */
    private static final class NoReferrerClient extends GetAppsReferrerClient {
        @Override
        public void startConnection(GetAppsReferrerStateListener listener) {
            listener.onGetAppsReferrerSetupFinished(SERVICE_UNAVAILABLE);
        }

        @Override
        public void endConnection() {}

        @Override
        public boolean isReady() {
            return false;
        }

        @Override
        public GetAppsReferrerDetails getInstallReferrer() throws IOException {
            throw new IOException("GetApps referrer service is not connected");
        }
    }
}
