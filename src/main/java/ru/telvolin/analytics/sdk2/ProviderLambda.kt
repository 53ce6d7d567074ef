/*
 * Supplies a new EventEnricher3 on each invoke, built from the owner's dependencies.
 */
package ru.telvolin.analytics.sdk2

/**
 * Лямбда, создающая [EventEnricher3] из зависимостей [AnalyticsDependencies].
 */
internal class ProviderLambda(
    val owner: AnalyticsDependencies
) : Function0<Any?> {

    /**
     * userRepository.value is read on every call, not once at construction.
     */
    override fun invoke(): Any =
        EventEnricher3(
            owner.policyRepository,
            owner.component.userRepository.value,
        )
}
