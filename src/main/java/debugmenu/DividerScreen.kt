/*
 * Hosts the divider debug screen: it draws DividerView from the view model's collected state,
 * sends the view's events back to the view model and handles the side effects the view model
 * emits.
 */
package debugmenu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import ui.compose.systemBarsConfiguration
import debugmenu.divider.DividerEffect
import debugmenu.divider.DividerViewModel

@Composable
fun DividerScreen(viewModel: DividerViewModel) {
    val state by viewModel.collectAsState()
    // The cast throws ClassCastException if this composable is hosted outside a FragmentActivity.
    val activity = LocalContext.current as FragmentActivity
    DividerView(state, viewModel::onEvent)
    viewModel.collectSideEffect { it.handleEffect(activity) }
    systemBarsConfiguration()
}

/**
 * BackAction pops the top entry of the activity's fragment back stack.
 */
private fun DividerEffect.handleEffect(activity: FragmentActivity) = when (this) {
    DividerEffect.BackAction -> activity.supportFragmentManager.popBackStack()
}
