/*
 * Picks the session service on each invoke. When the flag is set, it builds a SessionManager from
 * the owner's dispatchers, time source, session repository and safety provider; otherwise it
 * returns an EmptySessionController.
 */
package ru.telvolin.analytics.sdk2

internal class ServiceFactory(
    private val useRealService: Boolean,
    private val owner: AnalyticsDependencies
) : Function0<SessionService> {
    override fun invoke(): SessionService =
        if (useRealService)
            SessionManager(
                dispatchers = owner.sharedDependencies.dispatchers.value,
                timeSource = owner.sharedDependencies.timeSource.value,
                sessionRepository = owner.sessionRepository.value,
                safetyProvider = owner.safetyProvider.value
            ) else EmptySessionController()
}
