/*
 * Starts the activity, pb activity and city config collectors concurrently in the given scope and
 * suspends while they run.
 */
package app.map.state

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class ChildSyncLauncher(
    private val viewModel: PbMapViewModel,
) {
    suspend fun run(scope: CoroutineScope) {

        val jobs = arrayOf(
            scope.async { ActivityFlowCollector(viewModel).run() },
            scope.async { PbActivityFlowCollector(viewModel).run() },
            scope.async { CityConfigFlowCollector(viewModel).run() },
        )

        // awaitAll resumes only after every job completes, and throws as soon as any job fails.
        awaitAll(*jobs)
    }
}
