/*
 * Draws the sheet's full-width buy button and reports a click only as
 * OnBuySubscriptionButtonClicked through onEvent, leaving the caller to decide what follows.
 */
package galsaro

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import ui.widgets.buttons.PrimaryButton
import app.config.DesignSystem
import app.resources2.ResourceIds

@Composable
fun ReferralUnSubSheetBottomView(onEvent: (ReferralUnSubSheetEvent) -> Unit) {
    val colors = DesignSystem.colors
    val dimensions = DesignSystem.dimensions

    val buyText = stringResource(ResourceIds.galsaro_button)

    // Modifier order matters here: clipping before background rounds just the top corners of the
    // elevated fill, and navigationBarsPadding after background lets the fill reach behind the
    // navigation bar while the button content sits above it, with the inner padding added last.
    PrimaryButton(
        modifier = Modifier
            .fillMaxWidth()
            .clip(
                RoundedCornerShape(
                    topStart = dimensions.corners.medium,
                    topEnd = dimensions.corners.medium
                )
            )
            .background(colors.background.elevated)
            .navigationBarsPadding()
            .padding(horizontal = dimensions.spacing.medium, vertical = dimensions.spacing.large),
        text = buyText,
        onClick = { onEvent(ReferralUnSubSheetEvent.OnBuySubscriptionButtonClicked) }
    )
}
