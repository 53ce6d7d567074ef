/*
 * Builds a new EventsSender on every invoke from the component's dependencies, reading each
 * holder's value at call time; the string "MA_EMITTER" is passed by position as the eighth
 * constructor argument.
 */
package ru.telvolin.analytics.sdk2

import kotlin.jvm.functions.Function0

@Suppress("FunctionName")
internal class EmitterFactoryLambda(private val component: AnalyticsDependencies) :
    Function0<EventsSender> {
    override fun invoke() = EventsSender(
        eventStorage = component.eventStorage.value,
        appIdentifierSource = component.sharedDependencies.appIdentifierSource.value,
        config = component.streamFactory.value,
        eventSender = component.eventSenderProvider.value,
        eventLogger = component.getEventLogger(),
        policyRepository = component.getPolicyRepository(),
        dispatcherProvider = component.sharedDependencies.dispatcherProvider.value,
        "MA_EMITTER",
        flowProvider = component.sharedDependencies.flowProvider.value,
    )
}
