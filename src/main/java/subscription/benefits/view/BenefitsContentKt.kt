/*
 * Renders a benefits section made of a label, the list of benefit items and, optionally, a renew
 * button. Nothing is drawn when isContentVisible is false. A click on renew goes straight to the
 * caller's onRenewClicked callback.
 */
package subscription.benefits.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import modifier2.testId
import app.config.DesignSystem
import app.resources2.R
import pelnovan.PelnoVan as showPelnoVan
import ru.altavan.feature_subscription.mts_premium.impl.management.tetris.entity.TetrisDataView
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.ButtonState2 as ButtonState

@Composable
fun BenefitsContent(
    isRenewVisible: Boolean,
    isContentVisible: Boolean,
    benefitsItems: List<TetrisDataView>,
    onRenewClicked: () -> Unit
) {
    // The whole column, including the renew button, is skipped when content is hidden, whatever
    // isRenewVisible says.
    if (isContentVisible) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(top = 24.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Center alignment acts only on the lines inside the text's own bounds; the column
            // still places the text at its start.
            Text(
                text = stringResource(R.string.subscription_tariff_benefits_content_label),
                textAlign = TextAlign.Center,
                color = DesignSystem.colors.text.primary,
                modifier = Modifier.testId("MtsSubscriptionBenefitsContentText"),
                style = DesignSystem.typography.body
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The items are passed through unchanged. An empty list still leaves the label and the
            // spacer in place.
            showPelnoVan(benefitsItems)
            if (isRenewVisible) {
                // The button state is fixed at DEFAULT and does not depend on any input.
                PrimaryButton(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .testId("MtsSubscriptionBenefitsContentButton"),
                    text = stringResource(R.string.common_renew),
                    state = ButtonState.DEFAULT
                ) {
                    onRenewClicked.invoke()
                }
            }
        }
    }
}
