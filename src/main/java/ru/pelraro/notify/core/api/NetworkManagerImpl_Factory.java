/*
 * Dagger factory for NetworkManagerImpl. It keeps one provider for each of the four constructor
 * dependencies. Each get call pulls a value from every provider and builds a new instance through
 * newInstance. Whether those values are shared or fresh is decided by the providers themselves.
 */
package ru.pelraro.notify.core.api;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pelraro.notify.core.utils.SocketFactoryProvider;
import ru.pelraro.notify.core.utils.components.MessageBus;

public final class NetworkManagerImpl_Factory implements Factory<NetworkManagerImpl> {
  private final Provider<Context> contextProvider;
  
  private final Provider<MessageBus> messageBusProvider;
  
  private final Provider<ApplicationModule.NetworkPolicyConfig> networkPolicyConfigProvider;
  
  private final Provider<SocketFactoryProvider> socketFactoryProvider;
  
  public NetworkManagerImpl_Factory(Provider<Context> paramProvider, Provider<MessageBus> paramProvider1, Provider<ApplicationModule.NetworkPolicyConfig> paramProvider2, Provider<SocketFactoryProvider> paramProvider3) {
    this.contextProvider = paramProvider;
    this.messageBusProvider = paramProvider1;
    this.networkPolicyConfigProvider = paramProvider2;
    this.socketFactoryProvider = paramProvider3;
  }
  
  public static NetworkManagerImpl_Factory create(Provider<Context> paramProvider, Provider<MessageBus> paramProvider1, Provider<ApplicationModule.NetworkPolicyConfig> paramProvider2, Provider<SocketFactoryProvider> paramProvider3) {
    return new NetworkManagerImpl_Factory(paramProvider, paramProvider1, paramProvider2, paramProvider3);
  }
  
  /**
   * Builds the instance directly from ready values; the argument order is the constructor's:
   * context, message bus, network policy config, socket factory provider.
   */
  public static NetworkManagerImpl newInstance(Context context, MessageBus bus, ApplicationModule.NetworkPolicyConfig config, SocketFactoryProvider provider) {
    return new NetworkManagerImpl(context, bus, config, provider);
  }
  
  /**
   * Providers are queried when get is called, not in the constructor, so each call may receive
   * values that did not exist when the factory was created.
   */
  @Override
  public NetworkManagerImpl get() {
    return newInstance(this.contextProvider.get(), this.messageBusProvider.get(), this.networkPolicyConfigProvider.get(), this.socketFactoryProvider.get());
  }
}
