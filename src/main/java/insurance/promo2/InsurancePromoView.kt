/*
 * Builds a bottom-sheet insurance promo screen from an InsurancePromoState and reports user
 * actions through onEvent. A Box stacks three layers: a brand header, a content column (cost,
 * title, optional discount, features), and a button column pinned to the bottom over the content.
 * Four inputs choose the texts, spacings and visible blocks: the feature flag, whether the sheet
 * was opened from the insurance container, the brand, and the subscription type. Nothing is stored
 * here, so these choices are recomputed from state on each recomposition.
 */
package insurance.promo2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.datetime.FeatureFlags
import ui.widgets.buttons.PrimaryButton
import resources.R
import insurance.promo.InsurancePromoEvent
import insurance.promo.InsurancePromoState
import ru.altavan.feature_new_start_ride.api.entity.InsuranceBrand
import ru.altavan.feature_new_start_ride.impl.presentation.entity.SubscriptionInsuranceType
import ui.sheet2.BottomSheetDragger
import ui.widgets.buttons.SecondaryButton

@Composable
fun InsurancePromoView(state: InsurancePromoState, onEvent: (InsurancePromoEvent) -> Unit) {
    // Read once per composition and reused for the cost line, title, discount, features and
    // conditions, so they all follow the same flag value.
    val isFlagEnabled = FeatureFlags.isInsuranceFlagEnabled()
    // There are three cases: opened from the container with insurance off, opened from the
    // container with insurance on, or not opened from the container, where isInsuranceEnabled is
    // ignored. The buySubscription text below follows the same split.
    val closeBtn = if (state.isFromInsuranceContainer && !state.isInsuranceEnabled) R.string.insurance_promo_negative_button_container
    else if (state.isFromInsuranceContainer && state.isInsuranceEnabled) R.string.insurance_promo_negative_button_container_enabled
    else R.string.insurance_promo_negative_button

    val buySubscription = if (state.isFromInsuranceContainer && !state.isInsuranceEnabled) R.string.insurance_promo_positive_button_container
    else if (state.isFromInsuranceContainer && state.isInsuranceEnabled) R.string.insurance_promo_positive_button_container_enabled
    else R.string.insurance_promo_positive_button

    // Non-default brands get 64dp of top padding so the content column starts below the header
    // drawn first in the Box. The default brand gets none and shows a dragger instead.
    val topPadding = if (state.insuranceBrand == InsuranceBrand.DEFAULT) 0 else 64
    // Reserves room under the features for the button column that overlays the bottom of the Box.
    // It is 44dp larger outside the container, because the conditions block is added below the
    // buttons there.
    val bottomSpacer = if (state.isFromInsuranceContainer) 100.dp else 144.dp

    // The discount shows only when one is present, the flag is off and a subscription type other
    // than None is set. For example, a discount with the flag on stays hidden.
    val isDiscountRenderCond =
        state.discount != null && !isFlagEnabled && state.subscriptionType != SubscriptionInsuranceType.None

    // The cost is put into the title only when a subscription type is set and the flag is off.
    // Otherwise the same condition puts the cost on its own line above a title without it.
    val containerTitle = if (state.subscriptionType == SubscriptionInsuranceType.None || isFlagEnabled) {
        stringResource(R.string.insurance_promo_title)
    } else {
        stringResource(R.string.insurance_promo_title_with_cost, state.cost)
    }
    val topCornersShape = RoundedCornerShape(
        topStart = DesignSystem.shapes.corners.medium,
        topEnd = DesignSystem.shapes.corners.medium
    )
    Box(
        modifier = Modifier.background(DesignSystem.colors.background.surface, topCornersShape).navigationBarsPadding(),
        contentAlignment = Alignment.TopCenter
    ) {
        // Drawn before the column, so the column paints over it where they overlap. Its close
        // action is sent as OnCloseClicked.
        renderInsuranceHeader(state.insuranceBrand) { onEvent(InsurancePromoEvent.OnCloseClicked) }
        Column(
            modifier = Modifier.padding(top = topPadding.dp).background(DesignSystem.colors.background.surface, topCornersShape),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
                if (state.insuranceBrand == InsuranceBrand.DEFAULT) BottomSheetDragger((Modifier.padding(top = DesignSystem.shapes.spacing.large)))
                else Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.small))

                if (state.subscriptionType == SubscriptionInsuranceType.None || isFlagEnabled) {
                    Spacer(modifier = Modifier.height(18.dp))
                    Text(
                        text = stringResource(R.string.insurance_promo_cost, state.cost),
                        color = DesignSystem.colors.text.primary,
                        textAlign = TextAlign.Center,
                        style = DesignSystem.typography.subtitle
                    )
                    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.extraSmall))
                } else Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.mediumLarge))

                Text(
                    text = containerTitle,
                    modifier = Modifier.padding(horizontal = DesignSystem.shapes.spacing.medium),
                    textAlign = TextAlign.Center,
                    style = DesignSystem.typography.body
                )

                Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.medium))

                if (isDiscountRenderCond) {
                    val discount = state.discount ?: ""
                    renderInsuranceDiscount(discount, state.subscriptionType)
                    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.medium))
                }
                InsuranceFeatures(
                    state.coverage,
                    state.halfCoverage,
                    state.insuranceList,
                    state.insuranceBrand,
                    isFlagEnabled
                )
                Spacer(modifier = Modifier.height(bottomSpacer))
            }
            // Aligned to BottomCenter in the same Box, so it overlaps the end of the content
            // column rather than following it. bottomSpacer keeps that overlapped area empty.
            Column(
                modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = DesignSystem.shapes.spacing.medium),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both buttons send OnInsuranceSelected, false for the secondary button and
                    // true for the primary. Their equal 0.5 weights split the row width evenly
                    // around the spacer.
                    SecondaryButton(
                        modifier = Modifier.weight(0.5f),
                        text = stringResource(closeBtn),
                        onClick = { onEvent(InsurancePromoEvent.OnInsuranceSelected(false)) }
                    )
                    Spacer(modifier = Modifier.width(DesignSystem.shapes.spacing.large))
                    PrimaryButton(
                        modifier = Modifier.weight(0.5f),
                        text = stringResource(buySubscription),
                        onClick = { onEvent(InsurancePromoEvent.OnInsuranceSelected(true)) }
                    )
                }
                Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.medium))
                // The conditions and their links appear only outside the insurance container. Each
                // link click is forwarded as OnLinkClicked with the value the conditions block
                // passes.
                if (!state.isFromInsuranceContainer) {
                    renderInsuranceConditions(isFlagEnabled, onLinkClicked = { onEvent(InsurancePromoEvent.OnLinkClicked(it)) } )
                    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.large))
                }
            }
    }
}
