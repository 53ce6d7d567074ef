/*
 * Draws the cashback outcome for one of three statuses. The status picks an image, title,
 * subtitle, button label and click action. The layout stacks the image and texts in the middle of
 * the screen, with an optional button pinned to the bottom. Clicks never change state here; they
 * only send events up through onEvent.
 */
package drarelix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.ui.appbar.StatusImage
import app.ui.appbar.displayStatus
import cashbackmodel.MtsDrareLixScreenEvent
import cashbackmodel.MtsDrareLixScreenViewState
import cashbackmodel.MtsDrareLixStatus
import modifier2.testId
import resources.R
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton

@Composable
fun MtsDrareLixView(state: MtsDrareLixScreenViewState, onEvent: (MtsDrareLixScreenEvent) -> Unit) {
    // Declared without values, so the compiler makes every branch of the status `when` assign all
    // five; adding a status means filling each of them.
    val statusImage: StatusImage
    val title: String
    val subtitle: String
    val buttonText: String
    val onButtonClick: () -> Unit
    when (state.status) {
        MtsDrareLixStatus.IN_PROGRESS -> {
            statusImage = StatusImage.MediumLoader
            title = stringResource(R.string.mts_cashback_processing_title)
            // A remembered no-op: the button is not shown in this state, but onButtonClick still
            // needs a value.
            onButtonClick = remember { {} }
            // Empty texts keep the subtitle Text in the column, so it still adds its top padding.
            subtitle = ""
            buttonText = ""
        }

        MtsDrareLixStatus.SUCCESS -> {
            statusImage = StatusImage.Success()
            // The amount is substituted into the title's format string.
            title = stringResource(R.string.mts_cashback_success_title, state.amount)
            subtitle = stringResource(R.string.mts_cashback_success_subtitle)
            buttonText = stringResource(R.string.mts_cashback_success_button)
            // Remembered against onEvent, so the button gets the same lambda until the callback
            // changes.
            onButtonClick = remember(onEvent) { { onEvent(MtsDrareLixScreenEvent.BackClick) } }
        }

        MtsDrareLixStatus.FAILED -> {
            statusImage = StatusImage.Failed
            title = stringResource(R.string.mts_cashback_failed_title)
            subtitle = stringResource(R.string.mts_cashback_failed_subtitle)
            buttonText = stringResource(R.string.mts_cashback_failed_button)
            onButtonClick = remember(onEvent) { { onEvent(MtsDrareLixScreenEvent.ToWalletsClick) } }
        }
    }

    // The Box lets the button sit at the bottom, on top of the full-size column, however tall the
    // centred content is.
    Box(
        Modifier
            .background(DesignSystem.colors.background.primary)
            .systemBarsPadding()
            .testId("MtsCashbackWalletProcessingScreen")
    ) {
        // Fills the whole box and centres its children both ways, so the image and texts stay in
        // the middle whether or not the button is shown.
        Column(
            Modifier
                .fillMaxSize()
                .padding(horizontal = DesignSystem.dimens.spacing.screenHorizontal),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            displayStatus(statusImage)

            Text(
                title,
                Modifier.padding(top = DesignSystem.dimens.spacing.textTop).testId("MtsDrareLixTitle"),
                color = DesignSystem.colors.text.primary,
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.title
            )

            Text(
                subtitle,
                Modifier.padding(top = DesignSystem.dimens.spacing.textTop).testId("MtsDrareLixSubtitle"),
                color = DesignSystem.colors.text.secondary,
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.subtitle
            )
        }

        // The button is hidden while the operation is still in progress
        if (state.status != MtsDrareLixStatus.IN_PROGRESS) {
            // Aligned to the bottom of the box with the bottom spacing; its label and action come
            // from the status branch above.
            PrimaryButton(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(bottom = DesignSystem.dimens.spacing.screenBottom)
                    .height(DesignSystem.dimens.sizes.buttonHeight)
                    .testId("MtsDrareLixButton"),
                text = buttonText,
                state = ButtonState2.DEFAULT,
                onClick = onButtonClick
            )
        }
    }
}
