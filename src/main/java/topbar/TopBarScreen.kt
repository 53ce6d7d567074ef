/*
 * Binds TopBarViewModel to TopBarView. The collected state drives rendering, and every UI event is
 * forwarded to viewModel.onEvent. Side effects are handled here, either by popping the activity's
 * fragment back stack or by showing a green toast.
 */
package topbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import presentation.TopBarEffect
import presentation.TopBarViewModel
import app.resources2.ToastMessage
import app.resources2.showToastInActivity

@Composable
fun TopBarScreen(viewModel: TopBarViewModel) {
    val state = viewModel.collectAsState()
    // The cast throws ClassCastException if the composition's context is not itself a
    // FragmentActivity, so this screen must be hosted directly in one.
    val activity = LocalContext.current as FragmentActivity

    TopBarView(
        state = state.value,
        onEvent = { event -> viewModel.onEvent(event) }
    )

    viewModel.collectSideEffect { effect ->
        when (effect) {
            // popBackStack is asynchronous and does nothing when the back stack is empty.
            TopBarEffect.BackAction -> activity.supportFragmentManager.popBackStack()
            TopBarEffect.CheckCyviRioStatus -> {
                showToastInActivity(
                    activity = activity,
                    toastMessage = ToastMessage.GreenMessage("Button pressed")
                )
            }
        }
    }
}
