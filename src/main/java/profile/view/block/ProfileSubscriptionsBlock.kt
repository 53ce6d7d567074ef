/*
 * Renders the profile's subscriptions block. It shows a header followed by one rounded card per
 * subscription, or a single empty-state header when the list is empty, and both cases end with a
 * section divider and a spacer. The public composable only lays out the list and forwards clicks.
 * Each card maps its subscription's icon, title and subtitle variants to drawables and localized
 * strings, and adds a frozen marker when isFrozen is true. The item index is appended to every
 * semantics tag, so each card and its parts can be found individually.
 */
package profile.view.block

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.util.fastForEachIndexed
import app.profile4.ProfileSubscription
import app.ui.topbar.SectionDivider
import modifiers.rippleClickable
import modifiers.semanticsTag
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.config.DesignSystem

/**
 * Stateless: the list and the click callback come from the caller. A list of three subscriptions
 * yields cards tagged ProfileSubscriptionItem0 through ProfileSubscriptionItem2.
 */
@Composable
fun ProfileBlockSubscriptionsView(
    modifier: Modifier = Modifier,
    subscriptions: List<ProfileSubscription>,
    onSubscriptionClick: (ProfileSubscription) -> Unit,
) {
    Column(
        modifier = modifier,
    ) {
        // Emptiness picks between two exclusive layouts. The empty branch pads its header with
        // blockGap instead of contentVertical because no cards follow it.
        if (subscriptions.isNotEmpty()) {
            Text(
                modifier = Modifier
                    .padding(horizontal = DesignSystem.dimens.spacing.contentHorizontal)
                    .padding(bottom = DesignSystem.dimens.spacing.contentVertical),
                text = stringResource(ResourceIds.profile_subscriptions_title),
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.header,
            )
            Column(
                modifier = Modifier.semanticsTag("ProfileSubscriptions"),
            ) {
                // The index drives both the per-item semantics tags and the lookup used by the
                // click callback.
                subscriptions.fastForEachIndexed { index, subscription ->
                    ProfileBlockSubscriptionItemView(
                        modifier = Modifier
                            .semanticsTag("ProfileSubscriptionItem$index")
                            .padding(horizontal = DesignSystem.dimens.spacing.contentHorizontal)
                            .padding(bottom = DesignSystem.dimens.spacing.itemGap),
                        index = index,
                        subscription = subscription,
                        onClick = {
                            onSubscriptionClick(subscriptions[index])
                        },
                    )
                }
            }
        } else {
            Text(
                modifier = Modifier
                    .semanticsTag("ProfileSubscriptionsEmptyTitle")
                    .padding(horizontal = DesignSystem.dimens.spacing.contentHorizontal)
                    .padding(bottom = DesignSystem.dimens.spacing.blockGap),
                text = stringResource(ResourceIds.profile_subscriptions_empty_title),
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.header,
            )
        }

        // The divider and spacer sit outside the if, so the filled and empty states end with the
        // same separation from whatever follows.
        SectionDivider()
        Spacer(Modifier.height(DesignSystem.dimens.spacing.blockGap))
    }
}

@Composable
private fun ProfileBlockSubscriptionItemView(
    modifier: Modifier = Modifier,
    index: Int,
    subscription: ProfileSubscription,
    onClick: () -> Unit,
) {
    // Plus and boost drawables come from DesignSystem selectors, while the partner icon is a fixed
    // drawable id.
    val iconRes = when (subscription.icon) {
        ProfileSubscription.SubscriptionIcon.PlusIcon -> DesignSystem.selector.subscriptions.plus
        ProfileSubscription.SubscriptionIcon.PartnerIcon -> DrawableIds.ic_subscription_partner
        ProfileSubscription.SubscriptionIcon.BoostIcon -> DesignSystem.selector.subscriptions.boost
    }
    // Each listed title variant maps to its own string, and any other value falls through to an
    // empty string, which leaves the title line blank.
    val title = when (subscription.title) {
        ProfileSubscription.SubscriptionTitle.ActiveTitle -> {
            stringResource(ResourceIds.subscription_active_title)
        }

        ProfileSubscription.SubscriptionTitle.CancelledTitle -> {
            stringResource(ResourceIds.subscription_cancelled_title)
        }

        ProfileSubscription.SubscriptionTitle.FrozenTitle -> {
            stringResource(ResourceIds.subscription_frozen_title)
        }

        else -> ""
    }
    // Binding the subtitle to a local val lets smart casts expose nextPurchase and endPeriod
    // inside the branches. Both frozen variants share one string, and the other variants format
    // their carried value into the resource.
    val subtitle = when (val subscriptionSubtitle = subscription.subtitle) {
        is ProfileSubscription.SubscriptionSubtitle.ActiveFrozenSubtitle -> {
            stringResource(ResourceIds.subscription_frozen_subtitle)
        }

        is ProfileSubscription.SubscriptionSubtitle.ActiveSubtitle -> {
            stringResource(ResourceIds.subscription_next_purchase_subtitle, subscriptionSubtitle.nextPurchase)
        }

        is ProfileSubscription.SubscriptionSubtitle.CancelledFrozenSubtitle -> {
            stringResource(ResourceIds.subscription_frozen_subtitle)
        }

        is ProfileSubscription.SubscriptionSubtitle.CancelledSubtitle -> {
            stringResource(ResourceIds.subscription_cancelled_subtitle, subscriptionSubtitle.endPeriod)
        }

        is ProfileSubscription.SubscriptionSubtitle.EndedSubtitle -> {
            stringResource(ResourceIds.subscription_ended_subtitle, subscriptionSubtitle.endPeriod)
        }
    }
    // The caller's modifier comes first, so its padding sits outside the rounded card. Clip
    // precedes background and rippleClickable so both follow the rounded shape. The inner padding
    // comes last, so the whole card is the touch target.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(DesignSystem.shapes.rounded.medium)
            .background(DesignSystem.colors.background.surface)
            .rippleClickable(onClick = onClick)
            .padding(
                vertical = DesignSystem.dimens.spacing.contentVertical,
                horizontal = DesignSystem.dimens.spacing.contentHorizontal,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column all the width left after the optional frozen icon and
        // the image. Long text therefore wraps inside the card instead of pushing the icons aside.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = DesignSystem.dimens.spacing.textGap),
        ) {
            Text(
                modifier = Modifier.semanticsTag("ProfileSubscriptionTitle$index"),
                text = title,
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.title,
            )
            // Carries the ProfileSubscriptionExpiredDate tag plus the index, whichever subtitle
            // variant was resolved above.
            Text(
                modifier = Modifier
                    .semanticsTag("ProfileSubscriptionExpiredDate$index")
                    .padding(top = DesignSystem.dimens.spacing.textGap),
                text = subtitle,
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.caption,
            )
        }
        // The frozen marker depends only on isFrozen, not on the title or subtitle variant. It is
        // drawn before the subscription image, with iconGap after it.
        if (subscription.isFrozen) {
            Icon(
                painter = painterResource(DesignSystem.icons.status.medium.frozen),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = DesignSystem.dimens.spacing.iconGap)
                    .semanticsTag("ProfileSubscriptionsFrozen$index"),
                tint = DesignSystem.colors.icon.accent,
            )
        }

        // Only the height is set, to imageSize. The null contentDescription leaves the image
        // without an accessibility label.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .height(DesignSystem.dimens.spacing.imageSize)
                .semanticsTag("ProfileSubscriptionsImage$index"),
        )
    }
}
