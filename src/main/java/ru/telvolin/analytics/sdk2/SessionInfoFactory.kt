/*
 * Builds a SdkConfigStore from the shared init policy and the analytics settings, with false as
 * its first argument.
 */
package ru.telvolin.analytics.sdk2

/**
 * A lambda to create a [SdkConfigStore].
 */
internal class SessionInfoFactory(private val components: AnalyticsDependencies) : Function0<Any> {
    override fun invoke(): Any {
        val config = components.sharedDependencies.config.value
        // Each invocation reads the policy again and returns a new store.
        val initPolicy = components.sharedDependencies.initPolicy.value
        val analyticsSettings = components.analyticsSettings
        return SdkConfigStore(false, initPolicy, analyticsSettings)
    }
}
