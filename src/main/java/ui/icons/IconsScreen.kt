/*
 * Feeds view model state into IconsView and routes its events back; a back side effect pops the
 * hosting activity's fragment back stack.
 */
package ui.icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import app.icons.DebugMenuViewModel
import app.icons.DebugNavEvent
import ui.compose.systemBarsConfiguration

@Composable
fun IconsScreen(viewModel: DebugMenuViewModel) {
    val state = viewModel.collectAsState()
    // The cast throws if this composable is hosted outside a FragmentActivity.
    val activity = LocalContext.current as FragmentActivity

    IconsView(
        state = state.value,
        onEvent = viewModel::onEvent,
    )

    viewModel.collectSideEffect { event ->
        when (event) {
            DebugNavEvent.BackToDebugMenu -> activity.supportFragmentManager.popBackStack()
        }
    }

    systemBarsConfiguration()
}
