/*
 * Builds an EventCacheImpl from owner.sdkCore.value's repository and config plus the owner's
 * policy repository, creating a new instance on every invoke.
 */
package ru.telvolin.analytics.sdk2

internal class ConfigLazyInitializer(val owner: AnalyticsDependencies) :
    () -> EventCacheImpl {
    override operator fun invoke(): EventCacheImpl = EventCacheImpl(
        repository = owner.sdkCore.value.getRepository(),
        config = owner.sdkCore.value.getConfig(),
        policyRepository = AnalyticsDependencies.getPolicyRepository(owner),
    )
}
