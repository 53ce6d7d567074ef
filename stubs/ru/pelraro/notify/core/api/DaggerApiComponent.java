// Stand-in for the notify-core SDK (ru.pelraro.notify.core.api.DaggerApiComponent): builds the ApiComponent. The SDK's core is not
// in the tree, so its ApiManager drops what is posted.
package ru.pelraro.notify.core.api;

import android.os.Message;

public final class DaggerApiComponent {
    private DaggerApiComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private ApplicationModule applicationModule;

        public Builder applicationModule(ApplicationModule applicationModule) {
            this.applicationModule = applicationModule;
            return this;
        }

        public ApiComponent build() {
            final ApiManager manager = new ApiManager() {
                @Override
                public void onApplicationStartConfigChanged() {
                }

                @Override
                public void post(Message msg) {
                }

                @Override
                public void postAndWait(Message msg) {
                }
            };
            return () -> manager;
        }
    }
}
