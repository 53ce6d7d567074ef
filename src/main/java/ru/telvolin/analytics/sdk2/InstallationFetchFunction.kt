/*
 * Exposes the repository's fetchInstallation as a no-argument suspend function value.
 */
package ru.telvolin.analytics.sdk2

class InstallationFetchFunction(
    private val receiver: InstallReferrerCacheRepo,
) : suspend () -> Unit {

    override suspend operator fun invoke(
    ) = with(receiver) {
        fetchInstallation()
    }
}
