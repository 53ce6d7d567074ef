/*
 * Creates a new EventsSender on each call, wiring storage, session, channel, metrics, policy,
 * dispatcher and validator dependencies from the owner, and tags its logs MA_EMITTER_ECOMM.
 */
package ru.telvolin.analytics.sdk2

/**
 * Декоратор для создания экземпляров [EventSender].
 *
 * @see EventSender
 */
internal class EmitterFactory(private val owner: AnalyticsDependencies) : () -> EventsSender {

    override fun invoke(): EventsSender = EventsSender(
        eventSource = owner.eventStorage.value,
        contextProvider = owner.sharedDependencies.sessionManager.value,
        sessionChannelService = owner.appStartTracker.value,
        updateChannelService = owner.eventSender.value,
        metricsService = owner.metricsService,
        policyRepository = owner.policyRepository,
        dispatcherProvider = owner.sharedDependencies.dispatcherProvider.value,
        logTag = "MA_EMITTER_ECOMM",
        eventValidator = owner.sharedDependencies.eventValidator.value,
    )
}
