/*
 * Lets callers fetch the app set id from the cache by invoking the instance.
 */
package ru.telvolin.analytics.sdk2

internal class AppSetIdRef(private val repo: ContextDataCache) {
    suspend operator fun invoke() = repo.fetchAppSetId()
}
