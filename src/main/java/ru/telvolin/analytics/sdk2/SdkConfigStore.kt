/*
 * Holds the current Configuration2 in a MutableStateFlow that getChannel exposes. Every config,
 * including the first, is passed through ConfigValidator.mergeConfigs with the debug flag and init
 * policy. The merged logger delegate and log level are then pushed to the global Logger.
 */
package ru.telvolin.analytics.sdk2

import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import ru.telvolin.analytics.sdk2.logger.Logger

internal class SdkConfigStore(
    val debug: Boolean,
    val sdkInitPolicy: SdkInitPolicy,
    configuration: Configuration2
) : ChannelHolder {
    private val configState: MutableStateFlow<Configuration2>

    override fun getChannel(): MutableStateFlow<Configuration2> = configState

    init {
        // Merging the initial config with itself runs it through the same validation as later
        // updates.
        val validatedConfig = ConfigValidator.mergeConfigs(
            oldConfig = configuration,
            newConfig = configuration,
            isDebugBuild = debug,
            sdkInitPolicy = sdkInitPolicy
        )
        // The delegate is replaced only when non-null, so a config without one leaves the current
        // delegate in place.
        validatedConfig.loggerDelegate?.let { Logger.setDelegate(it) }
        Logger.logLevel = validatedConfig.logLevel

        configState = MutableStateFlow(validatedConfig)
    }

    override fun setEvent(newConfig: Configuration2) {
        // Uses android.util.Log directly, so this line is not filtered by Logger.logLevel or
        // routed through its delegate.
        Log.d("MA_CONFIG", "Config update begin")

        // MutableStateFlow.update may rerun this lambda when another update races it, so the merge
        // and Logger calls can run more than once per setEvent.
        configState.update {
            val prev = it
            val new = ConfigValidator.mergeConfigs(
                oldConfig = prev,
                newConfig = newConfig,
                isDebugBuild = debug,
                sdkInitPolicy = sdkInitPolicy
            )
            new.loggerDelegate?.let { delegate -> Logger.setDelegate(delegate) }
            Logger.logLevel = new.logLevel
            new
        }

        Logger.d("MA_CONFIG", "Config update complete")
    }
}
