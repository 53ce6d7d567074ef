/*
 * Draws the personal info screen as one column with a top spacer and a fixed image, followed by a
 * body chosen from state.status. Loading shows a centered spinner, Loaded hands the whole state
 * and the callback to content, and Error hands only the callback to errorContent. User actions
 * leave through onEvent, and the view holds no state of its own.
 */
package app.fillinfo.view

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import theme.AppTheme
import app.jalrenor.ui.JalreNorEvent as FillPersonalInfoEvent
import app.jalrenor.ui.JalreNorState as FillPersonalInfoState
import resources.R

@Composable
fun FillPersonalInfoView(
    state: FillPersonalInfoState,
    onEvent: (FillPersonalInfoEvent) -> Unit,
) {
    // safeDrawingPadding keeps the column clear of system bars and cutouts before the horizontal
    // screen padding is added, and animateContentSize animates size changes when the body
    // switches.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .safeDrawingPadding()
            .padding(
                horizontal = AppTheme.dimens.padding.screenHorizontal,
            )
            .animateContentSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(
            modifier = Modifier.height(AppTheme.dimens.padding.screenTop)
        )
        // A null contentDescription marks the image as decorative, so accessibility services skip
        // it.
        Image(
            painter = painterResource(R.drawable.img_personal_info),
            contentDescription = null,
        )
        when (state.status) {
            // The box fills the space left below the image, which puts the spinner in the middle
            // of that area.
            FillPersonalInfoState.Status.Loading -> Box(
                modifier = Modifier.fillMaxSize()
            ) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(
                            AppTheme.dimens.sizes.progressIndicator,
                        )
                        .align(Alignment.Center),
                    color = AppTheme.colors.accent.primary,
                )
            }

            FillPersonalInfoState.Status.Loaded -> {
                content(
                    onEvent = onEvent,
                    state = state,
                )
            }

            // No state is passed here, so the error body can only react by sending events through
            // onEvent.
            FillPersonalInfoState.Status.Error -> {
                errorContent(
                    onEvent = onEvent,
                )
            }
        }
    }
}
