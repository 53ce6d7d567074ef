/*
 * Connects the shapes view model to the Compose UI. The current state feeds ShapesView, user
 * events go back through handleEvent, and a BackAction side effect pops the activity's fragment
 * back stack.
 */
package debug.shapes

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import contract.ShapesEffect
import contract.ShapesViewModel
import ui.compose.systemBarsConfiguration

@Composable
fun ShapesScreen(viewModel: ShapesViewModel) {
    viewModel.collectAsState().let { state ->
        val activity = LocalContext.current as FragmentActivity

        ShapesView(
            state = state.value,
            onEvent = { event -> viewModel.handleEvent(event) },
        )

        viewModel.collectSideEffect { effect ->
            when (effect) {
                ShapesEffect.BackAction -> activity.supportFragmentManager.popBackStack()
            }
        }

        systemBarsConfiguration()
    }
}
