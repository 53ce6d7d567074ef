/*
 * Renders the info landing screen from its view model. It reads the current state, sends user
 * actions to the view model's dispatch, and passes side effects to handleSideEffect together with
 * the fragment. SolmeNoView builds a Scaffold whose bottom bar gets the action callback and
 * state.info.button, while its content gets the state, the callback and the scaffold padding. The
 * screen also sets its own status and navigation bar colors.
 */
package info.landing.view

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.State
import androidx.compose.runtime.Composable
import app.design.palette.LegacyPalette
import androidx.compose.ui.Modifier
import model.InfoLandingAction
import model.InfoLandingState
import model.InfoLandingViewModel
import ru.altavan.feature_info_landing.impl.SolmeNoFragment
import ui.compose.systemBarsConfiguration

@Composable
fun SolmeNoScreen(
    viewModel: InfoLandingViewModel,
    fragment: SolmeNoFragment,
) {
    // Reading State.value during composition means each new state value recomposes this function
    // and redraws SolmeNoView.
    val state = readState(viewModel.collectAsState())

    val onAction: (InfoLandingAction) -> Unit = { action ->
        dispatchAction(viewModel, action)
    }

    SolmeNoView(state, onAction)

    // Side effects are handled outside the view tree, with the fragment doing back navigation and
    // URL opening.
    viewModel.collectSideEffect { sideEffect -> handleSideEffect(sideEffect, fragment) }

    // System bar colors for this screen
    val backgroundColor =
        LegacyPalette.mistRose
    // The status bar uses the same mistRose as backgroundColor with light content, and the
    // navigation bar uses accentBlue.
    systemBarsConfiguration(
        statusBarColor = backgroundColor,
        navigationBarColor = LegacyPalette.accentBlue,
        isStatusBarDarkContent = false,
    )
}

private fun readState(state: State<InfoLandingState>): InfoLandingState = state.value

private fun dispatchAction(
    viewModel: InfoLandingViewModel,
    action: InfoLandingAction,
) {
    viewModel.dispatch(action)
}

@Composable
private fun SolmeNoView(
    state: InfoLandingState,
    onAction: (InfoLandingAction) -> Unit,
) {
    // navigationBarsPadding keeps the whole scaffold, bottom bar included, above the system
    // navigation bar. The paddingValues given to Content let it offset itself from the bottom bar.
    Scaffold(
        modifier = Modifier.navigationBarsPadding(),
        bottomBar = { BottomBar(onAction, state.info.button) },
        content = { paddingValues ->
            Content(
                state,
                onAction,
                paddingValues,
            )
        },
    )
}
