/*
 * Connects PopUpViewModel to PopUpView: collected state flows into the view, UI events go back
 * through onEvent, and a BackToComponents side effect pops the fragment back stack.
 */
package popup.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import popup.PopUpAction
import popup.PopUpViewModel
import ui.compose.systemBarsConfiguration

@Composable
fun PopUpScreen(viewModel: PopUpViewModel) {
    // The cast throws unless the host context is a FragmentActivity, whose fragment manager the
    // side effect needs.
    val activity = LocalContext.current as FragmentActivity
    val state = viewModel.collectAsState().value
    PopUpView(state = state) { event ->
        viewModel.onEvent(event)
    }
    viewModel.collectSideEffect { effect ->
        when (effect) {
            is PopUpAction.BackToComponents -> {
                activity.supportFragmentManager.popBackStack()
            }
        }
    }
    systemBarsConfiguration()
}
