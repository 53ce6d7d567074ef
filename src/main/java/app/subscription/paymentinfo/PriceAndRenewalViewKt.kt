/*
 * Renders a centered column of subscription price and renewal text, choosing one of three layouts.
 * A freeze status takes priority over everything else. An active subscription with showRenewal set
 * shows the formatted price and the expiry date. Every other case shows a generic inactive label
 * plus the expiry date in an accent color. All values are read from subscriptionView up front and
 * then used only by the branch that needs them.
 */
package app.subscription.paymentinfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.pricing.PriceFormatter
import app.resources2.ResourceIds
import ru.altavan.feature_subscription.mts_premium.impl.management.presentation.entity.SubscriptionView
import modifier2.testId
import app.config.DesignSystem

@Composable
fun PriceAndRenewalView(
    subscriptionView: SubscriptionView,
    subscriptionUiMapper: PriceFormatter,
    showRenewal: Boolean
) {
    // The active and default branches both show expiredDate; the frozen branch never does.
    val expiredDate = subscriptionView.getExpiredDate()
    val isActive = subscriptionView.status == SubscriptionView.Status.Active
    // orEmpty makes a missing end date fill its slot in the format string as empty text rather
    // than the word null.
    val endFreezeDateNew = subscriptionView.endFreezeDateNew.orEmpty()
    val freezeStatus = subscriptionView.managementFreezeStatus
    val priceDetails = subscriptionView.pricePeriod
    // When pricePeriod is null, a null period is passed straight to the formatter. Its result is
    // shown only in the frozen branch, but it is computed on every recomposition.
    val formattedPeriod = subscriptionUiMapper.formatPeriodLabel(
        priceDetails?.period
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The order of these checks decides the layout. For example, a subscription with status
        // Active, showRenewal true and a non-null freezeStatus still takes the first branch and
        // shows the unfreeze text.
        when {
            freezeStatus != null -> {
                // Frozen subscription
                Text(
                    text = stringResource(
                        ResourceIds.priceAfterUnfreezeFormat,
                        endFreezeDateNew,
                        subscriptionView.priceAfterUnFreeze.orEmpty(),
                        formattedPeriod
                    ),
                    style = DesignSystem.typography.body,
                    color = DesignSystem.colors.text.secondary
                )
            }

            // An Active subscription with showRenewal false falls through to the default branch
            // and shows the inactive label.
            isActive && showRenewal -> {
                // Active subscription
                Text(
                    text = priceDetails?.price?.getFormattedValue().orEmpty(),
                    style = DesignSystem.typography.title,
                    color = DesignSystem.colors.text.primary,
                    modifier = Modifier.testId("MtsSubscriptionPriceAndRenewalText")
                )
                Text(
                    text = expiredDate,
                    style = DesignSystem.typography.body,
                    color = DesignSystem.colors.text.secondary,
                    modifier = Modifier.testId("MtsSubscriptionPriceAndRenewalSecondText")
                )
            }

            else -> {
                // Default state (inactive or no renewal)
                Text(
                    text = stringResource(ResourceIds.inactivePriceLabel),
                    style = DesignSystem.typography.title,
                    color = DesignSystem.colors.text.primary,
                    modifier = Modifier.testId("MtsSubscriptionPriceAndRenewalText")
                )
                // This reuses the same test ids as the active branch, so tests find both texts
                // whichever branch ran; only the label and color differ.
                Text(
                    text = expiredDate,
                    style = DesignSystem.typography.body,
                    color = DesignSystem.colors.accent.secondary,
                    modifier = Modifier.testId("MtsSubscriptionPriceAndRenewalSecondText")
                )
            }
        }
    }
}
