/*
 * Shows a full-screen status view whose centered message and processing indicator both follow
 * loaderState. The same state picks the bottom button: Loading shows none, while Error and Success
 * each show a button whose click sends its own event to onEvent.
 */
package melsalio.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.topbar.CenteredMessage
import app.ui.topbar.ProcessingState
import app.ui.topbar.TopPart
import app.resources2.ResourceIds
import ru.altavan.feature_auth.impl.presentation.melsaLio.MelsaLioEvent
import ui.widgets.buttons.PrimaryButton
import app.config.DesignSystem

@Composable
fun MtsIdMessage(loaderState: ProcessingState, message: String, onEvent: (MelsaLioEvent) -> Unit) {
	Box(
		modifier = Modifier
			.fillMaxSize()
			.background(DesignSystem.colors.background.primary)
			.systemBarsPadding(),
		contentAlignment = Alignment.BottomCenter
	) {
		// The inner full-size Box gives the message the whole screen, while the outer BottomCenter
		// alignment places the button, drawn after the message, at the bottom edge over it.
		Box(
			modifier = Modifier
				.fillMaxSize()
		) {
			//Message content for the current state
			CenteredMessage(
				topPart = TopPart.Processing(state = loaderState),
				title = message,
			)
		}

		//Bottom button depend on state
		when (loaderState) {
			// While loading no button is drawn, so neither connection event can be sent until the
			// state changes.
			ProcessingState.Loading -> Unit
			ProcessingState.Error -> {
				PrimaryButton(
					modifier = Modifier
						.padding(horizontal = DesignSystem.dimens.spacing.horizontal)
						.padding(bottom = DesignSystem.dimens.spacing.bottom),
					text = stringResource(ResourceIds.mts_id_error_button),
					onClick = { onEvent(MelsaLioEvent.OnErrorMtsIdConnectionClicked) },
				)
			}

			is ProcessingState.Success -> {
				// Success is matched by type with is, while Loading and Error are matched as
				// single values; both buttons use the same padding so they sit in the same place.
				PrimaryButton(
					modifier = Modifier
						.padding(horizontal = DesignSystem.dimens.spacing.horizontal)
						.padding(bottom = DesignSystem.dimens.spacing.bottom),
					text = stringResource(ResourceIds.mts_id_success_button),
					onClick = { onEvent(MelsaLioEvent.OnSuccessMtsIdConnectionClicked) },
				)
			}
		}
	}
}
