// Stand-in for the SMS verification SDK entry point (ru.pelraro.libverify.api.VerificationFactory): no verification service behind it.
package ru.pelraro.libverify.api;

import android.content.Context;
import java.util.Map;

public final class VerificationFactory {
    private static final Instance INSTANCE = new Instance();

    private VerificationFactory() {}

    public static VerificationApi get(Context context) {
        return INSTANCE;
    }

    /** Offers a push message to the SDK; the stand-in has no session that waits for one, so it is dropped. */
    public static void deliverGcmMessageIntent(Context context, String from, Map<String, String> data) {
        INSTANCE.lastPushFrom = from;
    }

    /** Tells the SDK the push token changed; nothing is registered by the stand-in. */
    public static void refreshGcmToken(Context context) {
    }

    /** Ends every verification session and forgets the installation. */
    public static void signOut(Context context, boolean dropAllInstances) {
        INSTANCE.lastPushFrom = null;
    }

    private static final class Instance implements VerificationApi {
        private volatile String endpoint;
        private volatile String lastPushFrom;

        @Override
        public void setApiEndpoint(String endpoint) {
            this.endpoint = endpoint;
        }

        @Override
        public String getApiEndpoint() {
            return endpoint;
        }
    }
}
