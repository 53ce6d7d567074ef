/*
 * Renders a full-width promo card with a title, a description whose text is chosen by a feature
 * flag, and a flat full-width button labeled with the bot name from the state. Clicks go straight
 * to the caller's callback, and the block keeps no state of its own. PromoTelegramButtonContent
 * only lays out the button's icon and label.
 */
package app.promo4

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources2.ResourceIds
import app.config.DesignSystem
import app.datetime.FeatureFlags
import promo.referral.PromoAndReferralState

@Suppress("FunctionName")
@Composable
fun PromoTelegramBlock(state: PromoAndReferralState, onTelegramClicked: () -> Unit) {
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .background(DesignSystem.colors.surfaceLight, DesignSystem.shapes.medium)
      .padding(horizontal = DesignSystem.spacing.medium, vertical = DesignSystem.spacing.large),
  ) {
    Text(
      text = stringResource(id = ResourceIds.promoTelegramTitle),
      style = DesignSystem.typography.title,
    )

    Spacer(modifier = Modifier.height(DesignSystem.spacing.small))

    Text(
      text = stringResource(
        id = if (FeatureFlags.isAlternativeTextEnabled) {
          ResourceIds.promoTelegramDescriptionAlternative
        } else {
          ResourceIds.promoTelegramDescription
        },
      ),
      style = DesignSystem.typography.body,
    )

    Spacer(modifier = Modifier.height(DesignSystem.spacing.medium))

    Button(
      onClick = onTelegramClicked,
      modifier = Modifier
        .fillMaxWidth()
        .height(DesignSystem.sizes.buttonHeight),
      shape = RoundedCornerShape(14.dp),
      colors = ButtonDefaults.buttonColors(backgroundColor = DesignSystem.colors.accentBlue),
      elevation = ButtonDefaults.elevation(
        defaultElevation = 0.dp,
        pressedElevation = 0.dp,
        hoveredElevation = 0.dp,
        focusedElevation = 0.dp,
      ),
    ) {
      // Button's content lambda runs in a RowScope, which is why the content function is declared
      // as a RowScope extension.
      PromoTelegramButtonContent(
        state = state,
      )
    }

    // Trailing gap after the button, added inside the card's own vertical padding.
    Spacer(modifier = Modifier.height(DesignSystem.spacing.large))
  }
}

/**
 * This can only be called inside a RowScope. It draws its own centered Row that fills the button
 * width, so the icon and label are centered as a pair.
 */
@Composable private fun RowScope.PromoTelegramButtonContent(state: PromoAndReferralState) {
  Row(
    modifier = Modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // The icon uses the inverse icon tint so it stays visible on the accent button background.
    Image(
      painter = painterResource(DesignSystem.icons.telegram),
      contentDescription = null,
      colorFilter = ColorFilter.tint(DesignSystem.colors.iconInverse),
    )

    Spacer(modifier = Modifier.width(DesignSystem.spacing.iconGap))

    Column {
      Text(
        text = state.telegramBotName,
        style = DesignSystem.typography.button,
        color = DesignSystem.colors.onAccentBlue,
      )

      // Adds a small gap below the bot name inside the label column.
      Spacer(modifier = Modifier.height(DesignSystem.spacing.tiny))
    }
  }
}
