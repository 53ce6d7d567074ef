/*
 * Shows the saved string as a message through the view model and does nothing when that string is
 * null.
 */
package app.activeride2

import kotlinx.coroutines.CoroutineScope
import app.ui.state.ScreenEffect

internal class TransportIdCollector(
    private val savedString: String?,
    private val viewModel: MapBookingViewModel,
) {
    suspend fun run(scope: CoroutineScope) {
        val text = savedString ?: return
        viewModel.showMessage(text)
    }
}
