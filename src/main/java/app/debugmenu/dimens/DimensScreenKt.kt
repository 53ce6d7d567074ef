/*
 * Renders DimensView from the view model's collected state and sends its actions back to the view
 * model. On a BackToDebugMenu side effect it pops the fragment back stack, and it also applies the
 * system bar configuration.
 */
package app.debugmenu.dimens

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import settings.appearance.DebugMenuEvent
import settings.appearance.DimensViewModel
import ui.compose.systemBarsConfiguration

@Composable
fun DimensScreen(viewModel: DimensViewModel) {
    val state = viewModel.collectAsState()
    // The cast needs a FragmentActivity host; any other context throws ClassCastException.
    val activity = LocalContext.current as FragmentActivity

    DimensView(
        state = state.value,
        onEvent = { action ->
            viewModel.onAction(action)
        }
    )

    viewModel.collectSideEffect { event ->
        when (event) {
            DebugMenuEvent.BackToDebugMenu -> {
                val fragmentManager = activity.supportFragmentManager
                fragmentManager.popBackStack()
            }
        }
    }

    systemBarsConfiguration()
}
