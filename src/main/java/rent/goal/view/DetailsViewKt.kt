/*
 * Renders a details column made of an animated list of goals, an optional freeze banner, the
 * payment list, and optional rows for cashback, mtsCashbackValue and the unhold amount.
 * DetailsView receives all state as parameters and hands onEvent only to GoalComponent. It decides
 * which optional rows appear and how they are spaced, then delegates each row to a smaller
 * composable. The private composables below are used only by DetailsView.
 */
package rent.goal.view

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.ride.model.PaymentItem
import app.resources2.ResourceIds
import belverex.view.BelverexView
import app.sheet.SheetController
import ru.altavan.data_profile.api.entity.response.MyGoalsResponse
import app.ui.topbar.HorizontalDivider
import ui.compose.MtsCashbackIcon
import ru.altavan.feature_rent_rate.impl.presentation.CyroVoEvent as Event

@Composable
fun DetailsView(
    paymentList: List<PaymentItem>,
    unHoldValue: String?,
    mtsCashbackValue: String?,
    cashbackValue: String?,
    isSubscriptionFrozen: Boolean,
    subscriptionFreezeDate: String,
    showFreezeBanner: Boolean,
    isCashbackHidden: Boolean,
    isBonusHidden: Boolean,
    goals: List<MyGoalsResponse.Goal>,
    distance: String,
    title: String?,
    isEmpty: Boolean,
    duration: Long,
    showDistance: Boolean,
    isLoading: Boolean,
    isBonusPay: Boolean,
    belverex: BelverexView?,
    advertisingComponents: SheetController,
    onEvent: (Event) -> Unit,
) {
    // This is derived from the value itself and is separate from the isCashbackHidden parameter.
    // An empty cashbackValue such as "" hides the cashback row even when isCashbackHidden is
    // false.
    val isCashbackHide = cashbackValue.isNullOrEmpty()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = DesignSystem.spacing.medium),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The dismiss call runs as part of composition, so it is invoked again on every
        // recomposition while isBonusPay stays true.
        if (isBonusPay) {
            advertisingComponents.dismissSheet()
        }

        // The animation is keyed on the goals list, so a transition starts whenever a list that is
        // not equal to the previous one arrives. The lambda parameter shadows the outer goals, so
        // each animated state draws its own list.
        AnimatedContent(
            targetState = goals,
            contentAlignment = Alignment.TopCenter,
            label = "",
        ) { goals ->
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The leading gap is added only when at least one goal exists, so an empty list
                // adds no vertical space. Each goal then gets its own extraSmall gap above it.
                if (goals.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(DesignSystem.spacing.small))
                }

                goals.forEach { goal ->
                    Spacer(modifier = Modifier.height(DesignSystem.spacing.extraSmall))

                    GoalComponent(
                        goal = goal,
                        onEvent = onEvent
                    )
                }
            }
        }

        // The banner brings its own medium gap above and small gap below. The large gap that
        // follows is always added, whether or not the banner is shown.
        if (showFreezeBanner) {
            Spacer(modifier = Modifier.height(DesignSystem.spacing.medium))

            PlusFreezeBanner(
                modifier = Modifier.fillMaxWidth(),
                isFrozen = isSubscriptionFrozen,
                freezeDate = subscriptionFreezeDate
            )

            Spacer(modifier = Modifier.height(DesignSystem.spacing.small))
        }

        Spacer(modifier = Modifier.height(DesignSystem.spacing.large))

        // Loading, empty and distance handling are left to PaymentList; this view does not branch
        // on those flags.
        PaymentList(
            paymentList = paymentList,
            belverex = belverex,
            isEmpty = isEmpty,
            title = title,
            distance = distance,
            duration = duration,
            showDistance = showDistance,
            isLoading = isLoading,
        )

        // When the cashback row is shown, a divider comes before it to separate it from the
        // payment list.
        if (!isCashbackHide) {
            Spacer(modifier = Modifier.height(DesignSystem.spacing.small))

            HorizontalDivider()

            CashbackTitle(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = DesignSystem.spacing.small),
                value = cashbackValue
            )
        }

        // MTS cashback is shown only when neither cashback nor bonus is hidden
        if (!isCashbackHidden && !isBonusHidden) {
            // Only null is checked here, so an empty mtsCashbackValue still shows the row when
            // both hide flags are false, unlike the cashback row above.
            if (mtsCashbackValue != null) {
                Spacer(modifier = Modifier.height(DesignSystem.spacing.small))

                MtsCashbackTitle(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = DesignSystem.spacing.small),
                    value = mtsCashbackValue
                )
            }
        }

        // Any non-null value is shown, including an empty string.
        if (unHoldValue != null) {
            Spacer(modifier = Modifier.height(DesignSystem.spacing.small))

            UnHoldItem(value = unHoldValue)
        }

        // This bottom gap is always present, whichever rows are visible.
        Spacer(modifier = Modifier.height(DesignSystem.spacing.extraLarge))
    }
}

/**
 * Lays out the cashback label at the start, followed by a group with a brand-tinted icon, the
 * amount with a plus sign, and an arrow icon. For example, a value of "150" is displayed as
 * "+150". The arrow has no click handler attached here.
 */
@Composable
private fun CashbackTitle(
    modifier: Modifier = Modifier,
    value: String,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = stringResource(ResourceIds.cashbackTitle),
            style = DesignSystem.typography.titleSmall
        )

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End
        ) {
            Image(
                painter = painterResource(DesignSystem.icons.cashback),
                contentDescription = null,
                modifier = Modifier
                    .size(DesignSystem.sizes.small)
                    .padding(end = DesignSystem.spacing.tiny),
                colorFilter = ColorFilter.tint(color = DesignSystem.colors.accent.brand),
            )

            Text(
                text = "+$value",
                style = DesignSystem.typography.titleSmall
            )

            Image(
                painter = painterResource(DesignSystem.icons.arrow),
                contentDescription = null,
                modifier = Modifier.padding(start = DesignSystem.spacing.extraSmall)
            )
        }
    }
}

/**
 * Shows the label and passes the raw value to MtsCashbackIcon, which handles the value's
 * formatting.
 */
@Composable
private fun MtsCashbackTitle(
    modifier: Modifier = Modifier,
    value: String,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = stringResource(ResourceIds.mtsCashbackTitle),
            style = DesignSystem.typography.titleSmall
        )

        MtsCashbackIcon(
            cashbackValue = value
        )
    }
}

/**
 * The value is substituted into the unHoldText string resource. The top-start corner of the
 * background shape takes a size token rather than the medium radius, so that corner differs from
 * the other three.
 */
@Composable
private fun UnHoldItem(value: String) {
    Text(
        text = stringResource(ResourceIds.unHoldText, value),
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = DesignSystem.colors.surface.background,
                shape = RoundedCornerShape(
                    topStart = DesignSystem.sizes.extraSmall,
                    topEnd = DesignSystem.radius.medium,
                    bottomStart = DesignSystem.radius.medium,
                    bottomEnd = DesignSystem.radius.medium,
                ),
            )
            .padding(all = DesignSystem.spacing.medium),
        style = DesignSystem.typography.titleSmall
    )
}
