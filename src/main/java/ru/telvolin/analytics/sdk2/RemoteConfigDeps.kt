/*
 * Bundles a dispatcher provider and a config repository with a mutable config that starts as a
 * default MARemoteConfigCfg.
 */
package ru.telvolin.analytics.sdk2

import ru.telvolin.analytics.sdk2.publicapi.remoteconfig.MARemoteConfigCfg

internal class RemoteConfigDeps(
    val dispatcherProvider: DispatcherProvider,
    val remoteConfigRepository: RemoteConfigProvider
) {
    var config: MARemoteConfigCfg = MARemoteConfigCfg()
        set(value) {
            field = value
        }
}
