/*
 * Draws the sheet's full-width primary button on the primary background colour; a click sends
 * OnFinishButtonClicked to the given event handler.
 */
package ru.altavan.feature_promocodes.impl.promo_and_referral.referral_sheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ui.widgets.buttons.PrimaryButton
import resources.R
import app.config.DesignSystem

@Composable
fun ObroVikBottomContent(onEvent: (ReferralEvent) -> Unit) {
    // Background is applied before padding, so the colour also fills the padded area around the
    // button.
    PrimaryButton(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = DesignSystem.colors.bg.primary)
            .padding(
                horizontal = DesignSystem.spacing.bottomContent.horizontal,
                vertical = DesignSystem.spacing.bottomContent.vertical,
            ),
        text = stringResource(R.string.ready),
        onClick = { onEvent(ReferralEvent.OnFinishButtonClicked) },
    )
}
