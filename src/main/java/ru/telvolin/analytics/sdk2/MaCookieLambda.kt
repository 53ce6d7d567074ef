package ru.telvolin.analytics.sdk2

/**
 * MaCookieLambda
 *
 * MaCookieLambda represents method to generate _ma cookie using current session information
 */
internal class MaCookieLambda(private val sessionManager: SessionManager) {
    suspend operator fun invoke(): String {
        // The session returned by update() is read on every call, so the cookie carries its
        // current id.
        val session = sessionManager.sessionRepository.update()
        return "_ma=${session?.sessionId}.${sessionManager.systemCurrentTimeSource.now()}"
    }
}
