/*
 * Forwards a list as given to the errors repository reached through the emitter.
 */
package ru.telvolin.analytics.sdk2

internal class SessionListSaver(private val repository: ErrorsEmitter) {
    suspend fun save(data: List<Any?>) {
        repository.errorsRepository.sendList(data)
    }
}
