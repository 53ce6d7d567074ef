package ru.telvolin.analytics.sdk2

/**
 * Фоновый цикл, собирающий поток состояний из [CrashEventCoordinator.sessionRepository]
 * и передающий каждое значение в [CrashEventCoordinator.uncaughtExceptionsSource].
 */
internal class StateCollectLambda(
    private val owner: CrashEventCoordinator
) {
    suspend fun run() {
        // run stays suspended while the flow emits. Each state is passed on in emission order.
        owner.sessionRepository.getStateFlow().collect {
            owner.uncaughtExceptionsSource.onSession(it)
        }
    }
}
