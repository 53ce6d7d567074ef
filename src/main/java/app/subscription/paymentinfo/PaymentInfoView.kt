/*
 * Builds the payment block of a subscription screen. It derives status, card, price and freeze
 * values from a SubscriptionView and a CardViewData, then passes them to child composables stacked
 * in one rounded, padded column. Callbacks are only forwarded and never called here, so every
 * click goes straight back to the caller. The bound-card flag controls both the renewal line and
 * the payment button.
 */
package app.subscription.paymentinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.pricing.PriceFormatter
import app.datetime.DateFormatter as DateFormatter2
import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_subscription.mts_premium.impl.management.presentation.entity.SubscriptionView

@Composable
fun showPaymentInfoView(
    subscriptionView: SubscriptionView,
    defaultCardView: CardViewData,
    onRenewClicked: () -> Unit,
    onBindCardClicked: () -> Unit,
    onPeriodClicked: () -> Unit,
    onFreezeInfoClicked: () -> Unit,
    showPeriod: Boolean,
    paidPeriodText: String,
) {
    val isActive = subscriptionView.status == SubscriptionView.Status.Active
    // A card counts as bound when it is not equal to a freshly built NoCardViewData, so this check
    // relies on CardViewData equality rather than identity.
    val isCardBinded = defaultCardView != CardViewData.NoCardViewData()
    // Falls back to an empty string when pricePeriod or its price is null, so the freeze block
    // receives "" instead of a formatted price.
    val price = subscriptionView.pricePeriod?.price?.getFormattedValue() ?: ""
    val endFreezeValue = subscriptionView.endFreezeDate
    val endFreezeDate = endFreezeValue?.let { DateFormatter2.formatDate(it) } ?: ""

    val isFreezed = subscriptionView.isFreezed
    val context = LocalContext.current
    // remember keeps one PriceFormatter across recompositions, built with the Context read on the
    // first composition.
    val priceFormatter = remember {
        PriceFormatter(
            context,
        )
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                DesignSystem.colors.shapes.background,
                RoundedCornerShape(24.dp),
            ),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
        ) {
            PriceAndRenewalView(
                subscriptionView = subscriptionView,
                subscriptionUiMapper = priceFormatter,
                showRenewal = isCardBinded,
            )

            FreezePeriodInfoView(
                isFreezeActive = isFreezed,
                freezePeriodPrice = price,
                endFreezeDate = endFreezeDate,
            )

            NewFreezePeriodInfoView(
                status = subscriptionView.managementFreezeStatus,
                freezeDate = subscriptionView.startFreezeDateNew,
                onFreezeInfoClicked = onFreezeInfoClicked,
            )

            Spacer(
                modifier = Modifier
                    .height(8.dp),
            )

            // showPeriod reaches the card section under the parameter name isPaid.
            CardAndPeriodContent(
                onBindCardClicked = onBindCardClicked,
                defaultCardView = defaultCardView,
                onPeriodClicked = onPeriodClicked,
                isPaid = showPeriod,
                paidPeriodText = paidPeriodText,
            )

            // A frozen subscription counts as renewable just like an active one. With a bound card
            // this hides the button, and without one the button binds a card.
            showPaymentButton(
                showRenew = isActive || subscriptionView.status == SubscriptionView.Status.Frozen,
                showBindCard = isCardBinded,
                onRenewClicked = onRenewClicked,
                onBindCardClicked = onBindCardClicked,
            )
        }
    }
}
