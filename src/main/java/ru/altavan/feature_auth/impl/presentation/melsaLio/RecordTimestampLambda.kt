/*
 * Stores the current time in the view model's `requestTimes` map under the request key, then sets
 * `pageIsLoading` in state.
 */
package ru.altavan.feature_auth.impl.presentation.melsaLio

import kotlinx.coroutines.CoroutineScope

internal class RecordTimestampLambda(
    private val key: String?,
    private val viewModel: MelsaLioViewModel,
) {
    suspend operator fun CoroutineScope.invoke() {
        // A null key skips the timestamp but still sets the loading flag.
        if (key != null) {
            viewModel.requestTimes[key] = System.currentTimeMillis()
        }
        viewModel.updateState { state ->
            state.copy(pageIsLoading = true)
        }
    }
}
