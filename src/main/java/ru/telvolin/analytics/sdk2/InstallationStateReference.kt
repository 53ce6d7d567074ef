/*
 * Exposes the repository's installation-state fetch as a suspend function value that returns a
 * nullable Boolean.
 */
package ru.telvolin.analytics.sdk2

/**
 * Ссылка на suspend-функцию [InstallationStateRepository.fetchInstallationState].
 */
internal class InstallationStateReference(
    private val repository: InstallationStateRepository
) : suspend () -> Boolean? {
    override suspend fun invoke(): Boolean? = repository.fetchInstallationState()
}
