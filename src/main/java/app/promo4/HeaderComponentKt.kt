/*
 * Builds the header panel of the promo and referral screen from PromoAndReferralState. The panel
 * stacks one GoalComponent per goal, then an invite-friend card, then a banner card, and each card
 * has its own flag. The state is only read here. Taps go back to the caller as PromocodeEvent
 * values through onEvent, so the caller decides what each tap does. Every child gets the same top
 * spacing, so the stack keeps a fixed order: goals, referral card, banner.
 */
package app.promo4

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.Hyphens
import app.config.DesignSystem
import promo.referral.PromoAndReferralState
import promo.referral.PromocodeEvent
import resources.R
import uikit.clickableItem

@Composable
fun renderHeader(state: PromoAndReferralState, onEvent: (PromocodeEvent) -> Unit) {
    // Nothing is shown when there are no goals and both cards are hidden
    if (state.goals.isNotEmpty() || state.isReferralShowedOnStart || state.isMtsBannerEnabled) {
        // Only the bottom corners are rounded. The padding modifiers come after background, so the
        // spacing sits inside the colored area.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = DesignSystem.colors.background.primary,
                    shape = RoundedCornerShape(
                        bottomStart = DesignSystem.dimens.radius.large,
                        bottomEnd = DesignSystem.dimens.radius.large
                    )
                )
                .padding(horizontal = DesignSystem.dimens.spacing.large)
                .padding(bottom = DesignSystem.dimens.spacing.large)
        ) {
            // Goals are drawn in list order. An empty list draws no goals, but the cards below can
            // still appear.
            for (goal in state.goals) {
                GoalComponent(
                    Modifier.padding(top = DesignSystem.dimens.spacing.medium),
                    goal,
                    onEvent
                )
            }
            // This flag alone decides whether the referral card shows, whatever the goals list
            // holds.
            if (state.isReferralShowedOnStart) {
                renderInviteFriend(
                    modifier = Modifier.padding(top = DesignSystem.dimens.spacing.medium),
                    state = state,
                    onEvent = onEvent
                )
            }
            if (state.isMtsBannerEnabled) {
                renderMtsBanner(
                    modifier = Modifier.padding(top = DesignSystem.dimens.spacing.medium),
                    onEvent = onEvent
                )
            }
        }
    }
}

@Composable
private fun renderInviteFriend(
    modifier: Modifier = Modifier,
    state: PromoAndReferralState,
    onEvent: (PromocodeEvent) -> Unit
) {
    // The description is a format string filled with three values: a plural phrase for
    // referralValue, the discount percent as plain text, and a plural phrase for
    // referralNumberOfFriendTrips. Each count is passed twice, once to pick the plural form and
    // once as the number inside it. For example, referralValue = 3 picks the form for three and
    // writes "3" into it.
    val description = stringResource(
        R.string.invite_friend_description,
        pluralStringResource(R.plurals.invite_friends_count, state.referralValue, state.referralValue),
        state.discountPercentForReferral.toString(),
        pluralStringResource(R.plurals.invite_period, state.referralNumberOfFriendTrips, state.referralNumberOfFriendTrips)
    )
    // Clip comes before background, so the fill and anything the later modifiers draw stay inside
    // the rounded shape. Tapping anywhere on the card sends OnReferralClicked.
    Row(
        modifier = modifier
            .clip(DesignSystem.shapes.rounded.medium)
            .background(DesignSystem.colors.background.secondary)
            .clickableItem { onEvent(PromocodeEvent.OnReferralClicked) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 0.7 and 0.3 weights split the row width 70:30 between text and image. There is no
        // end padding, so the text runs right up to the image slot.
        Column(
            modifier = Modifier
                .weight(0.7f)
                .padding(
                    start = DesignSystem.dimens.spacing.large,
                    top = DesignSystem.dimens.spacing.small,
                    bottom = DesignSystem.dimens.spacing.small
                ),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.invite_friend_title),
                style = DesignSystem.typography.title
            )
            Text(
                text = description,
                modifier = Modifier.padding(top = DesignSystem.dimens.spacing.extraSmall),
                color = DesignSystem.colors.text.secondary,
                style = DesignSystem.typography.body.copy(hyphens = Hyphens.Auto)
            )
        }
        // A null contentDescription marks the image as decorative for accessibility.
        Image(
            painter = painterResource(R.drawable.invite_friend),
            contentDescription = null,
            modifier = Modifier.weight(0.3f)
        )
    }
}

@Composable
private fun renderMtsBanner(
    modifier: Modifier = Modifier,
    onEvent: (PromocodeEvent) -> Unit
) {
    // height(IntrinsicSize.Max) makes the row as tall as its tallest child measures. This gives
    // the image's fillMaxHeight a bounded height to match the text column.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(DesignSystem.dimens.radius.large))
            .background(DesignSystem.colors.background.accent)
            .clickableItem { onEvent(PromocodeEvent.OnMtsBannerClicked) }
            .height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .weight(0.7f)
                .padding(
                    start = DesignSystem.dimens.spacing.large,
                    top = DesignSystem.dimens.spacing.small,
                    bottom = DesignSystem.dimens.spacing.small
                ),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.mts_banner_title),
                style = DesignSystem.typography.title
            )
            Text(
                text = stringResource(R.string.mts_banner_description),
                modifier = Modifier.padding(top = DesignSystem.dimens.spacing.extraSmall),
                color = DesignSystem.colors.text.secondary,
                style = DesignSystem.typography.body.copy(hyphens = Hyphens.Auto)
            )
        }
        // With fillMaxHeight and Crop, the image fills its 30% slot at the row's height and cuts
        // off any overflow instead of leaving empty bands.
        Image(
            painter = painterResource(R.drawable.mts_banner),
            contentDescription = null,
            modifier = Modifier
                .weight(0.3f)
                .fillMaxHeight(),
            contentScale = ContentScale.Crop
        )
    }
}
