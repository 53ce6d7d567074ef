/*
 * Draws the subscription-management header panel: a full-width gradient block that stacks a status
 * view, an optional migrate-to-boost banner and the payment info, with a close button overlaid at
 * its top end. The composable holds no state of its own. Every click lambda is handed straight to
 * a child view or to a debounced click modifier. showAdditionalBoostUi changes several things
 * together: the panel's bottom-corner shape, the gap sizes, whether a header image or a plain
 * spacer opens the column, and the highlight flag passed to the status renderers.
 */
package zaldalia

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_subscription.mts_premium.impl.management.presentation.entity.SubscriptionView
import app.subscription.paymentinfo.showPaymentInfoView
import mirivel.MiriVelView as renderStatusAndCashback
import mirivel.StatusView as renderStatusView
import valtenor.MigrateToBoostView
import app.config.DesignSystem as AppComponentInstance
import modifier2.testId
import modifiers.debouncedClickable
import resources.Drawables

/**
 * Stateless entry point: callers own all data and react to clicks. isAutoRenew is only used as
 * showPeriod for the payment info, and statusColor is only passed on as the cashback renderer's
 * cashbackAmount.
 */
@Composable
internal fun StatusAndPaymentInfoContent(
    showMiriVel: Boolean,
    backgroundGradient: Brush,
    subscriptionView: SubscriptionView,
    statusColor: Int,
    cardViewData: CardViewData,
    isAutoRenew: Boolean,
    paidPeriodText: String,
    showMigrateToBoost: Boolean,
    showAdditionalBoostUi: Boolean,
    onRenewClicked: () -> Unit,
    onBindCardClicked: () -> Unit,
    onOpenCashbackClicked: () -> Unit,
    onCloseScreenClicked: () -> Unit,
    onPeriodClicked: () -> Unit,
    onFreezeInfoClicked: () -> Unit,
    onMigrateToBoostClicked: () -> Unit,
) {
    // In boost mode only the bottom two corners are rounded, so the gradient panel ends in a
    // curved lower edge while its top stays flush with the screen edge; otherwise the panel is a
    // plain rectangle.
    val topAppBarShape = if (showAdditionalBoostUi) {
        RoundedCornerShape(
            bottomStart = AppComponentInstance.dimens.radius.large,
            bottomEnd = AppComponentInstance.dimens.radius.large,
        )
    } else {
        RectangleShape
    }
    // Both gaps before the migrate banner and before the payment info use this one value, so
    // switching boost mode widens or narrows them together (large vs medium spacing).
    val spacerHeight = if (showAdditionalBoostUi) {
        AppComponentInstance.dimens.spacing.large
    } else {
        AppComponentInstance.dimens.spacing.medium
    }

    // background comes before statusBarsPadding in the chain, so the gradient fills the area under
    // the status bar while the content is pushed below it. The Box lets the close image be placed
    // over the column instead of in its flow.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                brush = backgroundGradient,
                shape = topAppBarShape,
            )
            .statusBarsPadding(),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = AppComponentInstance.dimens.spacing.medium)
                .align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // In boost mode a decorative header image opens the column; otherwise a fixed
            // statusTopOffset spacer takes its place, so the status view starts at a set offset.
            if (showAdditionalBoostUi) {
                Image(
                    painter = painterResource(Drawables.statusAndPaymentHeader),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = AppComponentInstance.dimens.spacing.small)
                        .testId("MtsSubscriptionManagementStatusAndPaymentImage"),
                )
            } else {
                Spacer(modifier = Modifier.height(AppComponentInstance.dimens.sizes.statusTopOffset))
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppComponentInstance.dimens.spacing.medium),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                if (showMiriVel) {
                    // The inner showMiriVel flag is fed showAdditionalBoostUi; the outer
                    // showMiriVel only chooses this renderer over renderStatusView.
                    renderStatusAndCashback(
                        status = subscriptionView.status,
                        cashbackAmount = statusColor,
                        isHighlighted = showAdditionalBoostUi,
                        onOpenCashbackClicked = onOpenCashbackClicked,
                    )
                } else {
                    // The last two arguments are positional, so their order must keep matching
                    // renderStatusView's parameter list; showAdditionalBoostUi goes in the fourth
                    // slot.
                    renderStatusView(
                        modifier = Modifier.fillMaxWidth(),
                        status = subscriptionView.status,
                        false,
                        showAdditionalBoostUi,
                    )
                }

                // The spacer sits inside this branch, so a hidden banner leaves no empty gap and
                // only one spacerHeight gap remains above the payment info.
                if (showMigrateToBoost) {
                    Spacer(modifier = Modifier.height(spacerHeight))
                    MigrateToBoostView(onMigrateToBoostClicked)
                }
                Spacer(modifier = Modifier.height(spacerHeight))
                // Payment info always renders last in the column; the period row's visibility
                // follows isAutoRenew, and renew, card-binding, period and freeze clicks pass
                // through unchanged.
                showPaymentInfoView(
                    subscriptionView = subscriptionView,
                    defaultCardView = cardViewData,
                    onRenewClicked = onRenewClicked,
                    onBindCardClicked = onBindCardClicked,
                    onPeriodClicked = onPeriodClicked,
                    onFreezeInfoClicked = onFreezeInfoClicked,
                    showPeriod = isAutoRenew,
                    paidPeriodText = paidPeriodText,
                )
            }
        }
        // Close button in the top end corner
        Image(
            painter = painterResource(Drawables.close),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 14.dp, end = AppComponentInstance.dimens.spacing.extraSmall)
                .statusBarsPadding()
                .align(Alignment.TopEnd)
                .debouncedClickable(onClick = { onCloseScreenClicked() })
                .testId("MtsSubscriptionManagementStatusAndPaymentSecondImage"),
        )
    }
}
