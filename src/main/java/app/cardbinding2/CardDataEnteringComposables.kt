/*
 * Renders the card-binding entry screen from a CardDataState and reports user actions back through
 * callbacks. Inside with(state), the state's own checks pick the prompt for the current field, the
 * hint under the card, and whether the bind button is shown enabled or muted. CardDataView draws
 * the card fields and receives the same state and onEvent, so field edits and the bind click both
 * go out through onEvent. The top bar's later action calls onLaterClick directly.
 */
package app.cardbinding2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.topbar.topBarWithCountAction
import bankcard.ui.CardDataView
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton
import app.zalrevik.CardDataState
import app.zalrevik.CardEvent
import app.zalrevik.CardFieldType

@Composable
fun CardDataEntering(
  state: CardDataState,
  onEvent: (CardEvent) -> Unit,
  onLaterClick: () -> Unit,
) = with(state) {

  // Kept as a local function so PrimaryButton can take it as a function reference; each click only
  // sends OnBindZalreVikClicked, and any state change is left to whatever handles onEvent.
  fun sendBindCardEvent() {
    onEvent.invoke(CardEvent.OnBindZalreVikClicked)
  }

  // Because this when is used as an expression, it must cover every CardFieldType, so adding a
  // field type will not compile until it has a prompt string here.
  val enteringStateDescription = when (currentField()) {
    CardFieldType.Number -> stringResource(ResourceIds.enterCardNumber)
    CardFieldType.Date -> stringResource(ResourceIds.enterCardDate)
    CardFieldType.Cvv -> stringResource(ResourceIds.enterCardCvv)
    CardFieldType.Filled -> stringResource(ResourceIds.cardDataFilled)
  }
  // Invalidity takes priority: invalid input shows the error text even when non-empty, valid
  // non-empty input shows the general hint, and valid empty input shows no hint.
  val hintText = if (!this.isValid()) stringResource(ResourceIds.cardDataInvalid)
  else if (!this.isEmpty()) stringResource(ResourceIds.cardDataHint)
  else ""
  val buttonState = if (this.isButtonEnabled()) ButtonState2.DEFAULT else ButtonState2.MUTED

  topBarWithCountAction(
    backClickListener = null,
    actionText = stringResource(ResourceIds.bindLater),
    onCountAction = onLaterClick
  ) {

    // The background is applied before the navigation-bar and keyboard insets, so it still paints
    // under those areas while the columns inside are pushed clear of them.
    return@topBarWithCountAction Box(
      modifier = Modifier
        .fillMaxWidth()
        .background(color = DesignSystem.colors.background.primary)
        .navigationBarsPadding()
        .imePadding(),
      contentAlignment = Alignment.TopCenter,
    ) {

      // Both columns fill the Box height and overlap. This one stacks its content from the top,
      // and the second pins the disclaimer and button to the bottom, which sits just above the
      // keyboard when it is open.
      Column(
        modifier = Modifier
          .fillMaxHeight()
          .padding(horizontal = DesignSystem.spacing.padding.large)
          .align(Alignment.TopCenter),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
      ) {

        Text(
          text = stringResource(ResourceIds.cardDataTitle),
          modifier = Modifier.padding(top = DesignSystem.spacing.padding.medium),
          color = DesignSystem.colors.text.primary,
          style = DesignSystem.typography.title
        )
        Text(
          text = enteringStateDescription,
          modifier = Modifier.padding(
            top = DesignSystem.spacing.padding.medium,
            bottom = DesignSystem.spacing.padding.small
          ),
          color = DesignSystem.colors.text.secondary,
          style = DesignSystem.typography.body
        )

        // this@with is needed because inside Column, this is the column scope; the call hands
        // CardDataView the CardDataState itself.
        CardDataView(this@with, onEvent)

        Text(
          text = hintText,
          modifier = Modifier
            .padding(top = DesignSystem.spacing.padding.small),
          color = DesignSystem.colors.accent.hint,
          style = DesignSystem.typography.body
        )
      }

      Column(
        modifier = Modifier
          .fillMaxHeight()
          .padding(horizontal = DesignSystem.spacing.padding.large)
          .align(Alignment.BottomCenter),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
      ) {

        Text(
          text = stringResource(
            ResourceIds.cardDataDisclaimer,
            stringResource(ResourceIds.cardDataDisclaimerArgument)
          ),
          modifier = Modifier,
          color = DesignSystem.colors.text.tertiary,
          style = DesignSystem.typography.body
        )

        PrimaryButton(
          modifier = Modifier
            .padding(
              top = DesignSystem.spacing.padding.large,
              bottom = DesignSystem.spacing.padding.medium
            ),
          text = stringResource(ResourceIds.bindCard),
          state = buttonState,
          onClick = ::sendBindCardEvent
        )
      }
    }
  }
}
