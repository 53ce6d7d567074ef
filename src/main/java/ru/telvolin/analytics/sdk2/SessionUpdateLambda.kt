package ru.telvolin.analytics.sdk2

internal class SessionUpdateLambda(
    private val repository: ConfigDaoImpl,
    private val sessions: kotlin.collections.ArrayList<FlowEvent>,
): suspend () -> kotlin.Unit {
    /**
     * A suspend function object, so it can be passed wherever a suspend block is expected.
     */
    override suspend fun invoke() {
        repository.saveActiveConfigs(
            sessions)
    }
}
