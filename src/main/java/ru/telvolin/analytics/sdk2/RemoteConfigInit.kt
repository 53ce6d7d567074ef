/*
 * Each call puts a newly built default remote config into the deps, replacing any earlier one.
 */
package ru.telvolin.analytics.sdk2

import ru.telvolin.analytics.sdk2.publicapi.remoteconfig.MARemoteConfigCfg

internal object RemoteConfigInit : (RemoteConfigDeps) -> Unit {

    override fun invoke(deps: RemoteConfigDeps) {
        val config = MARemoteConfigCfg()
        deps.config = config
    }
}
