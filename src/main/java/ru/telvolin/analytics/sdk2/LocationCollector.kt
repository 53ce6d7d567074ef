/*
 * start launches a coroutine in the given scope that passes enabled to owner's
 * autoDataMergedCache.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LocationCollector(
    private val owner: MergedConfigRepository,
    private val enabled: Boolean,
) {
    fun CoroutineScope.start() = launch {
        owner.autoDataMergedCache.setEnabled(enabled)
    }
}
