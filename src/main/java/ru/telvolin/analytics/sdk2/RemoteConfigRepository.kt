/*
 * Looks up a stored config entry by key through ConfigDao, running the lookup on the default
 * dispatcher; the result may be null.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.withContext

internal class RemoteConfigRepository(
    private val dispatcherProvider: DispatcherProvider,
    val remoteConfigDao: ConfigDao
) : Resolver {

    override suspend fun resolve(key: String): ConfigEntity? = withContext(dispatcherProvider.default) {
        remoteConfigDao.getConfig(key)
    }
}
