/*
 * Renders CellView from the view model's state, sends the view's UiActions to viewModel.onAction,
 * and turns the view model's NavigationEffects into toasts or a back-stack pop on the hosting
 * activity.
 */
package app.debugmenu.cell

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import app.resources2.ToastMessage
import app.resources2.showToastInActivity
import teltavio.MenuViewModel
import teltavio.NavigationEffect
import teltavio.UiAction
import ui.compose.systemBarsConfiguration

@Composable
fun CellScreen(viewModel: MenuViewModel) {
    val state by viewModel.collectAsState()
    // The cast throws if the screen is hosted by anything other than a FragmentActivity.
    val context = LocalContext.current as FragmentActivity

    val cellState = state
    // Keyed on viewModel, so CellView gets the same callback on every recomposition until the view
    // model changes.
    val cellIntentHandler = remember(viewModel) { { intent: UiAction -> viewModel.onAction(intent) } }

    CellView(
        state = cellState,
        onEvent = cellIntentHandler
    )

    // Rebuilt only when the activity changes, so effects always reach the current host.
    val effectHandler = remember(context) {
        { effect: NavigationEffect ->
            handleCellEffect(effect, context)
        }
    }

    viewModel.collectSideEffect(effectHandler)

    systemBarsConfiguration()
}

private fun handleCellEffect(effect: NavigationEffect, activity: FragmentActivity) {
    when (effect) {
        NavigationEffect.ShowButtonClickToast -> {
            activity.showToastInActivity(
                toastMessage = ToastMessage.GreenMessage("Button pressed"),
            )
        }

        NavigationEffect.BackToComponents -> {
            // Leaves the cell screen by returning to the previous fragment back-stack entry.
            activity.supportFragmentManager.popBackStack()
        }

        NavigationEffect.ShowCellClickToast -> {
            activity.showToastInActivity(
                toastMessage = ToastMessage.RedMessage("Cell pressed"),
            )
        }
    }
}
