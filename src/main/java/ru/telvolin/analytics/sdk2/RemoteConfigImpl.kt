/*
 * Puts the MARemoteConfig API in front of a RemoteConfigProvider. The provider's default and
 * active config flows are exposed as StateFlows. Fetch and activate are offered both as suspend
 * functions and as callback variants. Defaults come either from a map or from a raw JSON resource,
 * and they must pass DefaultsValidator before they reach fetchByParams. Every fetch reads the
 * mutable maRemoteConfigCfg at the moment of the call, so a changed cfg affects later fetches.
 * Errors from defaults handling come back as Failure results.
 */
package ru.telvolin.analytics.sdk2

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.json.JSONObject
import ru.telvolin.analytics.sdk2.publicapi.remoteconfig.MARemoteConfig
import ru.telvolin.analytics.sdk2.publicapi.remoteconfig.MARemoteConfigCfg
import ru.telvolin.analytics.sdk2.publicapi.remoteconfig.MARemoteConfigData
import ru.telvolin.analytics.sdk2.publicapi.remoteconfig.MARemoteConfigResult

internal class RemoteConfigImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val remoteConfigRepository: RemoteConfigProvider,
    override var maRemoteConfigCfg: MARemoteConfigCfg
) : MARemoteConfig {

    /**
     * Collection starts eagerly at construction, in a scope created only for this flow. Readers
     * see null until the provider's flow emits.
     */
    private val defaultConfigState: StateFlow<MARemoteConfigData?> =
        remoteConfigRepository.defaultConfig.stateIn(
            scope = CoroutineScope(
                SupervisorJob() + dispatcherProvider.getDefaultDispatcher()
            ),
            started = SharingStarted.Eagerly,
            initialValue = null
        )

    override val defaultConfig: StateFlow<MARemoteConfigData?>
        get() = defaultConfigState

    private val activeConfigState: StateFlow<MARemoteConfigData?> =
        remoteConfigRepository.activeConfig.stateIn(
            scope = CoroutineScope(
                SupervisorJob() + dispatcherProvider.getDefaultDispatcher()
            ),
            started = SharingStarted.Eagerly,
            initialValue = null
        )

    override val activeConfig: StateFlow<MARemoteConfigData?>
        get() = activeConfigState

    override suspend fun activate(): MARemoteConfigResult {
        return remoteConfigRepository.activate()
    }

    override fun fetchRemoteConfigValues(block: (MARemoteConfigResult) -> Unit) {
        // Each call builds a fresh scope on the default dispatcher. The callback is invoked from
        // the body that is handed to repeatLaunch with that scope.
        repeatLaunch(CoroutineScope(SupervisorJob() + dispatcherProvider.getDefaultDispatcher())) {
            val result = remoteConfigRepository.fetchByConfig(maRemoteConfigCfg)
            block.invoke(result)
        }
    }

    override fun fetchRemoteConfigValuesAndActivate(block: (MARemoteConfigResult) -> Unit) {
        repeatLaunch(CoroutineScope(SupervisorJob() + dispatcherProvider.getDefaultDispatcher())) {
            // The callback gets the result of the suspend variant below, after activation
            // has finished. Activation runs only after a successful fetch.
            val result = fetchRemoteConfigValuesAndActivate()
            block.invoke(result)
        }
    }

    override suspend fun setDefaults(defaults: Map<String, String>): MARemoteConfigResult {
        // When validation fails, the validator's error is wrapped in Failure. Only a map that
        // passes validation is handed to fetchByParams.
        return DefaultsValidator.validate(defaults.toMap()).fold(
            onSuccess = {
                remoteConfigRepository.fetchByParams(defaults)
            },
            onFailure = { error ->
                MARemoteConfigResult.Failure(error)
            }
        )
    }

    override suspend fun setDefaults(resourceId: Int, context: Context): MARemoteConfigResult {
        // A throwable from any step is caught and returned as Failure instead of being thrown.
        // This covers a missing resource, a read error, malformed JSON, and anything the provider
        // throws.
        return try {
            val inputStream = context.resources.openRawResource(resourceId)
            val jsonString = inputStream.bufferedReader().use { it.readText() }
            // For example, {"limit": 5, "on": true} becomes limit→"5" and on→"true". A nested
            // object becomes its JSON text.
            val jsonObject = JSONObject(jsonString)
            // Every value is stored as its string form
            val defaults = jsonObject.keys().asSequence().associateWith { key ->
                jsonObject.opt(key).toString()
            }
            DefaultsValidator.validate(defaults).fold(
                onSuccess = {
                    remoteConfigRepository.fetchByParams(defaults)
                },
                onFailure = { error ->
                    MARemoteConfigResult.Failure(error)
                }
            )
        } catch (error: Throwable) {
            MARemoteConfigResult.Failure(error)
        }
    }

    override suspend fun fetchRemoteConfigValues(): MARemoteConfigResult {
        return remoteConfigRepository.fetchByConfig(maRemoteConfigCfg)
    }

    override suspend fun fetchRemoteConfigValuesAndActivate(): MARemoteConfigResult {
        // A fetch result other than Success is returned unchanged, and activate is never called
        // for it. After a successful fetch, the caller receives the activation result instead of
        // the fetch result.
        return when (val result = remoteConfigRepository.fetchByConfig(maRemoteConfigCfg)) {
            is MARemoteConfigResult.Success -> {
                remoteConfigRepository.activate()
            }

            else -> result
        }
    }
}
