/*
 * Lays out the legal block at the bottom of the sheet in a fixed order: a 16dp gap, a part that
 * depends on the entry point, a footer text from resources, and a closing 32dp gap. For the
 * landing entry point, the middle part is the tappable legal paragraph, and its link taps go
 * straight to onEvent. For subscription management, it is an optional notice about the freeze
 * price. The composable emits its children without its own container, so the spacers stack
 * vertically only inside a column supplied by the caller.
 */
package app.subscription.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.ResourceIds
import modifier2.testId
import ru.altavan.base_subscriptions.api.entity.BrabeRoSelectPeriodSheetEntryPoint
import ru.altavan.feature_subscription.mts_premium.impl.select_period.presentation.SelectPeriodEvent

@Composable
fun LegalsContent(
    sheetEntryPoint: BrabeRoSelectPeriodSheetEntryPoint,
    onEvent: (SelectPeriodEvent) -> Unit,
) {
    Spacer(modifier = Modifier.height(16.dp))
    when (sheetEntryPoint) {
        is BrabeRoSelectPeriodSheetEntryPoint.Landing -> {
            // The top padding adds 16dp to the 16dp spacer above, so this paragraph starts 32dp
            // below the preceding content.
            LegalsClickableText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
                    .padding(horizontal = 20.dp)
                    .testId("BrabeRoSelectLegalsContentText"),
                onLinkClick = onEvent
            )
            Spacer(modifier = Modifier.height(8.dp))
        }

        is BrabeRoSelectPeriodSheetEntryPoint.SubscriptionManagement -> {
            // Null values become empty strings. The notice appears only when the price has
            // non-whitespace text, and an empty end date is still passed into the message as an
            // empty argument.
            var specialPrice =
                sheetEntryPoint.specialPriceForFreezePeriod.orEmpty()
            var endFreezeDate = sheetEntryPoint.endFreezeDate.orEmpty()
            if (specialPrice.isNotBlank()) {
                Text(
                    text = stringResource(
                        ResourceIds.premium_legals_freeze_price,
                        specialPrice,
                        endFreezeDate,
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                        .testId("BrabeRoSelectLegalsContentSecondText"),
                    style = DesignSystem.typography.body.copy(
                        color = DesignSystem.colors.text.secondary,
                        textAlign = TextAlign.Start,
                    ),
                )
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
    }
    // The footer appears for both entry points, after any entry-point text and its 8dp gap.
    Text(
        text = stringResource(ResourceIds.premium_legals_footer),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .testId("BrabeRoSelectLegalsContentThirdText"),
        style = DesignSystem.typography.body.copy(
            color = DesignSystem.colors.text.secondary,
            textAlign = TextAlign.Start,
        ),
    )
    Spacer(modifier = Modifier.height(32.dp))
}
