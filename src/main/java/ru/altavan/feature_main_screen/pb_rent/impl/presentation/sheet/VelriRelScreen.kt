/*
 * Draws the sheet content from the view model's state and sends user events back to handleEvent.
 * An effect recolors the sheet background whenever the brand color or view state changes. Side
 * effects either close the sheet or open help through the activity's fragment manager.
 */
package ru.altavan.feature_main_screen.pb_rent.impl.presentation.sheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import app.help.HelpNavigator
import org.koin.compose.koinInject
import ru.altavan.feature_help.api.HelpArgument
import app.station2.TariffListComponent
import app.config.DesignSystem

@Composable
internal fun VelriRelScreen(
	viewModel: VelriRelSheetViewModel,
	bottomSheet: VelriRelBottomSheet,
	onChangeBackground: (Color) -> Unit,
	helpRouter: HelpNavigator = koinInject(),
	tariffList: TariffListComponent = koinInject(),
) {
	val state by viewModel.collectAsState()

	// Keyed on both values, so switching to LifeHacks paints the primary background and going back
	// to Rent restores the brand color.
	LaunchedEffect(
		key1 = state.brandColor,
		key2 = state.viewState,
		block = {
			when (state.viewState) {
				VelriRelSheetState.VelriRelViewState.Rent -> onChangeBackground(state.brandColor)
				VelriRelSheetState.VelriRelViewState.LifeHacks -> onChangeBackground(DesignSystem.colors.background.primary)
			}
		}
	)

	VelriRelView(
		state = state,
		basePbTariffsComponent = tariffList,
		onEvent = viewModel::handleEvent
	)

	viewModel.collectSideEffect { sideEffect ->
		when (sideEffect) {
			SideEffect.DismissSheet -> bottomSheet.collapseAndClose()
			SideEffect.ShowHelp -> helpRouter.openHelp(
				fragmentManager = bottomSheet.requireActivity().supportFragmentManager,
				argument = HelpArgument()
			)
		}
	}
}
