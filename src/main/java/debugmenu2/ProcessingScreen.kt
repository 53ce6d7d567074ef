/*
 * Hosts the processing screen. It collects the view model's state into ProcessingView and forwards
 * every UI event to sendEvent. When the BackAction side effect arrives, it pops the activity's
 * fragment back stack.
 */
package debugmenu2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import processing.BindingEffect
import processing.ProcessingViewModel
import ui.compose.systemBarsConfiguration

@Composable
fun ProcessingScreen(viewModel: ProcessingViewModel) {
    val state by viewModel.collectAsState()
    // The cast throws if this composable is hosted by a context that is not a FragmentActivity.
    val activity = LocalContext.current as FragmentActivity

    ProcessingView(
        state = state,
        onEvent = { event ->
            viewModel.sendEvent(event)
        },
    )

    viewModel.collectSideEffect { effect ->
        when (effect) {
            BindingEffect.BackAction -> activity.supportFragmentManager.popBackStack()
        }
    }

    systemBarsConfiguration()
}
