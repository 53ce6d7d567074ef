// Stand-in for the notify-core SDK (ru.pelraro.notify.core.api.ApiManager): the SDK's message loop that InternalFactory posts to.
package ru.pelraro.notify.core.api;

import android.os.Message;

public interface ApiManager {
    void onApplicationStartConfigChanged();

    void post(Message msg);

    void postAndWait(Message msg);
}
