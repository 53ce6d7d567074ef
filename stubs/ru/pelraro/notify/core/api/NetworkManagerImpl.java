// Stand-in for the notify-core SDK (ru.pelraro.notify.core.api.NetworkManagerImpl): built by NetworkManagerImpl_Factory.
package ru.pelraro.notify.core.api;

import android.content.Context;

import ru.pelraro.notify.core.utils.SocketFactoryProvider;
import ru.pelraro.notify.core.utils.components.MessageBus;

public class NetworkManagerImpl {
    public NetworkManagerImpl(Context context, MessageBus bus, ApplicationModule.NetworkPolicyConfig config,
                              SocketFactoryProvider provider) {
    }
}
