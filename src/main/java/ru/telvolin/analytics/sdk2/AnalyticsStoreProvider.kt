/*
 * Builds a fresh AnalyticsStore on each call from the owner's shared database, SDK init policy and
 * app instance repository, plus the config's flowId; the enabled flag is passed on as
 * enableManual.
 */
package ru.telvolin.analytics.sdk2

import ru.telvolin.analytics.sdk2.publicapi.config.MtsAnalyticsConfig

/**
 * Декоратор для создания хранилища событий [EventStorage].
 *
 * @see EventStorage
 */
internal class AnalyticsStoreProvider(
    private val owner: AnalyticsDependencies,
    private val config: MtsAnalyticsConfig,
    private val enabled: Boolean
) : () -> EventStorage {

    /**
     * Nothing is cached here, so each invocation returns a separate store instance.
     */
    override fun invoke(): EventStorage =
        AnalyticsStore(
            database = owner.sharedDependencies.database.value,
            flowId = config.flowId,
            enableManual = enabled,
            policyRepository = owner.sharedDependencies.sdkInitPolicy.value,
            appInstanceRepository = owner.analyticsSettings.appInstanceRepository
        )
}
