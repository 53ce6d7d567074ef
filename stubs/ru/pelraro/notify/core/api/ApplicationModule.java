// Stand-in for the notify-core SDK (ru.pelraro.notify.core.api.ApplicationModule): the SDK's application-wide settings, made by InternalFactory.
package ru.pelraro.notify.core.api;

import android.content.Context;

public class ApplicationModule {
    private Context context;
    private final ApplicationStartConfig startConfig = new ApplicationStartConfig();

    public void setContext(Context context) {
        this.context = context;
    }

    public ApplicationStartConfig provideStartConfig() {
        return startConfig;
    }

    /** Start settings of the SDK; the stand-in runs outside debug mode. */
    public static class ApplicationStartConfig {
        public boolean isDebugMode() {
            return false;
        }
    }

    /** The network policy handed to NetworkManagerImpl. */
    public static class NetworkPolicyConfig {
    }
}
