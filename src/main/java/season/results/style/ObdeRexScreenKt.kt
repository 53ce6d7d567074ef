/*
 * Hosts the screen's composable tree for a fragment. View model state feeds the view, and the
 * view's events go back to the view model. A Dismiss side effect pops the activity's fragment back
 * stack.
 */
package season.results.style

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.fragment.app.Fragment
import app.ixriren.ObdeRexEffect
import app.ixriren.ObdeRexEvent
import app.ixriren.ObdeRexViewModel
import ui.compose.systemBarsConfiguration

@Composable
internal fun ObdeRexScreen(
    viewModel: ObdeRexViewModel,
    fragment: Fragment
) {

    val state = viewModel.collectAsState()
    viewModel.collectSideEffect { sideEffect ->
        popBackStack(sideEffect, fragment)
    }

    // System back is sent to the view model as a Close event rather than handled here. The screen
    // leaves only when a Dismiss effect arrives.
    BackHandler {
        viewModel.onEvent(ObdeRexEvent.Close)
    }

    ProvideStyle {
        ObdeRexView(
            state = state.value,
            onEvent = viewModel::onEvent
        )
    }

    systemBarsConfiguration(
        statusBarColor = Color.DarkGray,
        navigationBarColor = Color.DarkGray,
        darkStatusBarIcons = false,
        darkNavigationBarIcons = false
    )
}

private fun popBackStack(sideEffect: ObdeRexEffect, fragment: Fragment) {
    when (sideEffect) {
        ObdeRexEffect.Dismiss -> {
            fragment.requireActivity().supportFragmentManager.popBackStack()
        }
    }
}
