/*
 * Builds a new CrashEventCoordinator on each invoke call, taking its collaborators from the owning
 * AnalyticsDependencies and unwrapping each holder with .value only at that moment.
 */
package ru.telvolin.analytics.sdk2

// region ComponentBundleFactory
internal class ComponentBundleFactory(
    private val owner: AnalyticsDependencies
) : Function0<CrashEventCoordinator> {

    override fun invoke(): CrashEventCoordinator {

        // Arguments are passed by position, so their order has to follow the CrashEventCoordinator
        // constructor.
        return CrashEventCoordinator(
            owner.sharedDependencies.dispatcherProvider.value,
            owner.getPolicyRepository(),
            owner.sessionRepository.value,
            owner.getMetricsService(),
            owner.processInfoProvider.value,
            owner.eventRepository.value,
            owner.deeplinkHandler.value,
            owner.sharedDependencies.flagrConfigRepository.value,
            owner.exitInfoRepository.value
        )
    }

}
// endregion
