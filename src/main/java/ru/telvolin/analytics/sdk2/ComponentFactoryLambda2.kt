/*
 * Supplies an EventEmitterOps each time it is invoked: an EventEmitterHub wired from the
 * registry's dependencies when enabled, otherwise an EmptyController.
 */
package ru.telvolin.analytics.sdk2

internal class ComponentFactoryLambda2(
    private val enabled: Boolean,
    private val registry: AnalyticsDependencies,
) : () -> EventEmitterOps {
    override fun invoke(): EventEmitterOps {
        // Every call builds a new hub and reads each registry value at that moment, not when this
        // factory is constructed.
        return if (enabled) EventEmitterHub(
            consentCheckOne = registry.consentCheckOne.value,
            consentCheckTwo = registry.consentCheckTwo.value,
            consentCheckThree = registry.consentCheckThree.value,
            eventStorageOne = registry.eventStorageOne.value,
            syncTaskApi = registry.syncTaskApi.value,
            eventStorageTwo = registry.eventStorageTwo.value,
            policyRepository = registry.getPolicyRepository(),
            dispatchers = registry.sharedDependencies.dispatchers.value,
            flagProvider = registry.flagProvider.value,
            sessionManager = registry.sessionManager.value,
        ) else EmptyController()
    }
}
