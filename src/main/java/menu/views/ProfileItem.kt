/*
 * Renders the menu's profile card: a left column with the title, optional badges and the phone
 * number, and a right group with an optional freeze icon and the avatar. ProfileItem turns its
 * flags into visible decorations and hands the photo URL, the badge flag and a boost check to
 * AvatarWithRating. Both composables read isPreview, so Compose Preview renders the card without
 * the feature flag lookup and without the Koin-injected overlay.
 */
package menu.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.datetime.FeatureFlags
import app.subscription4.SubscriptionTier
import modifier2.testId
import app.ui.modifier.safeClickable
import app.ui.topbar.DesignSystemText
import menu.R
import app.ui.callbacks.ScreenContentCallback as ProfileAnalyticsExtractor
import org.koin.compose.koinInject
import ui.compose.NetworkImage

/**
 * Profile summary card for the menu. Tapping anywhere on the card calls onClick.
 */
@Composable
fun ProfileItem(
    modifier: Modifier = Modifier,
    phone: String?,
    relativePhotoUrl: String?,
    subscriptionType: SubscriptionTier?,
    isSubscriptionFrozen: Boolean,
    isVerified: Boolean,
    isMtsConnected: Boolean,
    isShowBadge: Boolean,
    onClick: () -> Unit
) {
    // The caller's modifier comes first, then clip and then safeClickable, so whatever
    // safeClickable draws stays inside the rounded shape.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .clip(DesignSystem.shapes.rounded.medium)
            .testId("MenuProfileItem")
            .safeClickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = DesignSystem.colors.background.surface),
        elevation = CardDefaults.cardElevation(),
    ) {
        // SpaceBetween pushes the text column to the start and the icon and avatar group to the
        // end, whatever the phone text's width.
        Row(
            modifier = Modifier
                .padding(DesignSystem.dimens.spacing.medium)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.fillMaxHeight()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(R.string.menu_profile_title),
                        color = DesignSystem.colors.content.primary,
                        style = DesignSystem.text.h2,
                    )
                    // The tier badge needs all three conditions. For example, isMtsConnected =
                    // true with the flag off shows neither badge nor spacer. isPreview is checked
                    // first, so the && short-circuits and FeatureFlags is never called in preview.
                    if (!isPreview && isMtsConnected && FeatureFlags.isProfileBadgeEnabled()) {
                        Spacer(Modifier.width(DesignSystem.dimens.sizes.extraSmall))
                        Image(
                            painter = painterResource(DesignSystem.icons.badges.tier),
                            contentDescription = null,
                            modifier = Modifier.size(DesignSystem.dimens.sizes.icon),
                        )
                    }
                    // Each spacer sits inside its icon's branch, so a gap appears only next to an
                    // icon that is actually drawn.
                    if (isVerified) {
                        Spacer(Modifier.width(DesignSystem.dimens.sizes.extraSmall))
                        Image(
                            painter = painterResource(DesignSystem.icons.common.status.verified),
                            contentDescription = null,
                            modifier = Modifier
                                .size(DesignSystem.dimens.sizes.iconSmall)
                                .testId("MenuProfileVerifiedIcon"),
                            colorFilter = ColorFilter.tint(DesignSystem.colors.brand.primary),
                        )
                    }
                }
                // A null phone becomes an empty string, so the Text is still composed with its
                // vertical padding and the column keeps a similar height.
                DesignSystemText(
                    text = phone.orEmpty(),
                    modifier = Modifier
                        .padding(vertical = DesignSystem.dimens.spacing.extraSmall)
                        .testId("MenuProfilePhone"),
                    color = DesignSystem.colors.content.secondary,
                    style = DesignSystem.text.bodyBold,
                )
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Modifier order matters here: the end padding is the gap before the avatar, the
                // background fills the icon-sized circle, and the inner padding shrinks the glyph
                // inside that circle.
                if (isSubscriptionFrozen) {
                    Image(
                        painter = painterResource(DesignSystem.icons.common.actions.freeze),
                        contentDescription = "",
                        modifier = Modifier
                            .testId("MenuProfileFrozenIcon")
                            .padding(end = DesignSystem.dimens.spacing.small)
                            .background(DesignSystem.colors.brand.light, DesignSystem.shapes.round)
                            .size(DesignSystem.dimens.sizes.icon)
                            .padding(DesignSystem.dimens.spacing.small),
                        colorFilter = ColorFilter.tint(DesignSystem.colors.icon.inverse),
                    )
                }
                // Only the BOOST tier turns on the ring; a null tier or any other tier gives a
                // plain avatar. isShowBadge is passed in as shouldTrackView.
                AvatarWithRating(relativePhotoUrl, isShowBadge, subscriptionType == SubscriptionTier.BOOST)
            }
        }
    }
}

@Composable
private fun AvatarWithRating(
    avatarUrl: String?,
    shouldTrackView : Boolean,
    isBoost: Boolean
) {
    // Kept as a var so the boost borders can be appended conditionally after size and clip.
    var imageModifier = Modifier
        .size(DesignSystem.dimens.sizes.avatar)
        .clip(DesignSystem.shapes.round)
        .testId("MenuProfileAvatar")
    if (isBoost) {
        // Double ring around the avatar for boost subscribers
        imageModifier = imageModifier
            .border(
                width = DesignSystem.dimens.spacing.small,
                color = DesignSystem.colors.status.boost.main,
                shape = DesignSystem.shapes.round
            )
            .border(
                width = DesignSystem.dimens.spacing.extraSmall,
                color = DesignSystem.colors.background.surface,
                shape = DesignSystem.shapes.round
            )
    }
    // The Box lets the injected content overlay the avatar instead of being laid out beside it.
    Box {
        NetworkImage(
            modifier = imageModifier,
            url = avatarUrl,
            placeholder = painterResource(R.drawable.avatar_placeholder),
            contentScale = ContentScale.Crop
        )
        // Check if running in @Preview first
        if (!isPreview && shouldTrackView) {
            // The injected content is pinned to the avatar's top-end corner and nudged right and
            // up by the offset (negative y). Because it sits behind the preview check, the Koin
            // lookup is never made in Compose Preview.
            koinInject<ProfileAnalyticsExtractor>().invokeContent(
                Modifier
                    .offset(
                        x = DesignSystem.dimens.sizes.extraSmall,
                        y = -DesignSystem.dimens.sizes.tiny
                    )
                    .align(Alignment.TopEnd)
            )
        }
    }
}

/**
 * Checks if the Composable is running in the Compose Preview tool.
 */
private val isPreview: Boolean
    @Composable get() = LocalInspectionMode.current
