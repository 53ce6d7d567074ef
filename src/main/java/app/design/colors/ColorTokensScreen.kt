/*
 * Connects ColorTokensViewModel to ColorTokensView. Collected state is rendered, every view event
 * is dispatched to the view model, and the PopBack side effect pops the hosting activity's
 * fragment back stack. System bar configuration runs on each composition.
 */
package app.design.colors

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import app.debugmenu.colortokens.ColorTokensSideEffect
import app.debugmenu.colortokens.ColorTokensViewModel
import ui.compose.systemBarsConfiguration

/**
 * Color tokens screen
 */
@Composable
public fun ColorTokensScreen(
    viewModel: ColorTokensViewModel
) {
    val state by viewModel.collectAsState()
    // The cast throws if this composable is not hosted in a FragmentActivity.
    val activity = LocalContext.current as FragmentActivity

    ColorTokensView(
        state = state,
        onEvent = { viewModel.dispatch(it) },
    )

    viewModel.collectSideEffect { sideEffect: ColorTokensSideEffect ->
        when (sideEffect) {
            ColorTokensSideEffect.PopBack -> {
                activity.supportFragmentManager.popBackStack()
            }

        }
    }

    systemBarsConfiguration()
}
