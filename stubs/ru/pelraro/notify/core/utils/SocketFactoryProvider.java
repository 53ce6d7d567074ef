// Stand-in for the notify-core SDK (ru.pelraro.notify.core.utils.SocketFactoryProvider): gives the SDK's connections their socket factory.
package ru.pelraro.notify.core.utils;

public interface SocketFactoryProvider {
}
