/*
 * Draws the debug buttons view from the view model's collected state and sends its actions back
 * through onEvent. Side effects run against the hosting activity: a click effect shows a green
 * toast, and a back effect pops the activity's fragment back stack. The current context must be a
 * FragmentActivity, or the cast throws.
 */
package debugmenu.buttons

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import app.resources2.ToastMessage
import app.resources2.showToastInActivity
import app.viewmodel.ButtonsAction
import app.viewmodel.ButtonsNavigation
import app.viewmodel.EventViewModel
import ui.compose.systemBarsConfiguration

@Composable
fun ButtonsScreen(viewModel: EventViewModel) {

    val state by viewModel.collectAsState()
    val activity = LocalContext.current as FragmentActivity

    val currentState = state

    // Remembered per view model, so ButtonsView gets the same lambda across recompositions.
    val handleAction = remember(viewModel) {
        { action: ButtonsAction -> viewModel.onEvent(action) }
    }

    ButtonsView(
        state = currentState,
        onEvent = handleAction
    )

    // Keyed on the activity, so a new activity gets a new handler.
    val effectHandler = remember(activity) {
        { cardsEffect: ButtonsNavigation -> handleEffect(cardsEffect, activity) }
    }

    viewModel.collectSideEffect(effectHandler)

    systemBarsConfiguration()
}

private fun handleEffect(
    buttonsEffect: ButtonsNavigation,
    activity: FragmentActivity
) {
    when (buttonsEffect) {
        ButtonsNavigation.ShowButtonClickToast -> {
            showToastInActivity(
                activity = activity,
                toastMessage = ToastMessage.GreenMessage("Button pressed"),
            )
        }

        ButtonsNavigation.BackToComponents -> {
            activity.supportFragmentManager.popBackStack()
        }
    }
}
