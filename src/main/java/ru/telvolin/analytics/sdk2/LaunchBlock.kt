/*
 * Starts a coroutine in the given scope that loads the config of the owner's autoDataMergedCache,
 * and returns its Job without waiting for it.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private class LaunchBlock(private val owner: MergedConfigRepository) {
    suspend operator fun invoke(flowCoroutineScope: CoroutineScope): Job {
        return flowCoroutineScope.launch() {
            owner.autoDataMergedCache.loadConfig()
        }
    }
}
