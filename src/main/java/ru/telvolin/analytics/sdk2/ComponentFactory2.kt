/*
 * Builds a SessionTracker on each invoke from the owner's tracker time source, policy repository,
 * safety provider and the identity its identity provider returns.
 */
package ru.telvolin.analytics.sdk2

internal class ComponentFactory2(
    private val owner: AnalyticsDependencies
) : Function0<SessionTrackerServer> {
    override fun invoke(): SessionTrackerServer = SessionTracker(
        timeSource = owner.sharedDependencies.trackerTimeSource.value,
        policyRepository = owner
            .getPolicyRepository(),
        safetyProvider = owner.safetyProvider.value,
        components = owner.identityProvider.value.getIdentity()
    )
}
