/*
 * Draws a centered, rounded subscription bubble with an optional tier icon and a status line, with
 * a translucent gradient stripe sliding across it while neither tier is BOOST. Each private helper
 * maps the (activeTier, pendingTier) pair to one visual property, and the text helper also takes
 * the downgrade flag and the discount. The active tier decides first, and the pending tier only
 * counts when no tier is active. BOOST in either slot switches the background, text color and icon
 * tint together. The stripe's x offset comes from an infinite transition, so the bubble recomposes
 * on every animation frame.
 */
package lorroDor.presentation.view

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.config.DesignSystem
import app.datetime.FeatureFlags
import resources.R
import app.subscription4.SubscriptionTier

@Composable
fun SubscriptionDiscountBubble(
    activeTier: SubscriptionTier?,
    pendingTier: SubscriptionTier?,
    isDowngradeScheduled: Boolean,
    discountPercent: String
) {
    // The transition is remembered across recompositions, and reading the animated value here
    // makes this composable recompose on every frame of the stripe animation.
    val transition = rememberInfiniteTransition()
    val offset = getAnimatedGradientPosition(transition)

    val bubbleShape = RoundedCornerShape(DesignSystem.spacing.radius.bubble)
    // Used as the stripe's height: the design-system bubble height when the toggle is on,
    // otherwise a fixed 44 dp.
    val radius = if (FeatureFlags.isToggleEnabled()) DesignSystem.spacing.size.bubbleHeight else 44.dp
    // The painter is resolved even when showIcon is false, and with no tier at all it falls back
    // to the boost icon.
    val iconRes = getSubscriptionIcon(activeTier, pendingTier)
    val tintIcon = getIconColor(activeTier, pendingTier)
    val content = getSubscriptionText(activeTier, pendingTier, isDowngradeScheduled, discountPercent)
    val contentColor = getTextColor(activeTier, pendingTier)
    val backgroundColor = getBackgroundColor(activeTier, pendingTier)
    // The icon shows for any active tier, but for a pending tier only while a downgrade is
    // scheduled; for example, activeTier null, pendingTier PLUS and no downgrade shows text only.
    val showIcon = activeTier != null || (isDowngradeScheduled && pendingTier != null)
    val isGradientDrawing = activeTier != SubscriptionTier.BOOST && pendingTier != SubscriptionTier.BOOST

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = DesignSystem.spacing.bubble.top,
                bottom = DesignSystem.spacing.bubble.bottom
            )
            .padding(
                horizontal = DesignSystem.spacing.bubble.horizontal
            ),
    ) {
        // Clipping to the bubble shape cuts the stripe off wherever its offset carries it past the
        // bubble's edges.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .clip(bubbleShape)
                .clipToBounds()
        ) {
            // Highlight stripe sliding across the bubble
            if (isGradientDrawing) {
                // zIndex 1 draws the stripe above the Row. Its gradient goes from transparent to
                // 30% alpha at the center and back to transparent, so only the middle band is
                // visible.
                Box(
                    modifier = Modifier
                        .zIndex(1f)
                        .offset(x = offset.dp)
                        .background(
                            Brush.horizontalGradient(
                                listOf(
                                    DesignSystem.colors.background.boost.copy(
                                        alpha = 0f
                                    ),
                                    DesignSystem.colors.gradient.shimmer.middle.copy(
                                        alpha = 0.3f
                                    ),
                                    DesignSystem.colors.background.boost.copy(
                                        alpha = 0f
                                    )
                                )
                            )
                        )
                        .width(DesignSystem.spacing.size.shimmerWidth)
                        .height(radius)
                )
            }
            // The background is applied after the clip, so it fills only the bubble shape; the
            // vertical padding reuses the outer top spacing value.
            Row(
                modifier = Modifier
                    .clip(DesignSystem.shapes.bubble.shape)
                    .background(backgroundColor)
                    .padding(
                        vertical = DesignSystem.spacing.bubble.top,
                        horizontal = DesignSystem.spacing.bubble.contentHorizontal
                    )
                    .align(Alignment.Center),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                if (showIcon) {
                    Image(
                        painter = iconRes,
                        contentDescription = null,
                        modifier = Modifier,
                        colorFilter = tintIcon
                    )
                }

                // The start padding applies even when the icon is hidden.
                Text(
                    modifier = Modifier.padding(start = DesignSystem.spacing.bubble.textStart),
                    text = content,
                    style = DesignSystem.typography.body,
                    color = contentColor,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Each cycle holds at -56 for the 500 ms delay, moves to 330 over 5000 ms, then restarts from -56.
 * The float is used directly as a dp offset, so the stripe travels 386 dp in each 5.5 s cycle.
 */
@Composable
private fun getAnimatedGradientPosition(
    transition: InfiniteTransition
) = transition.animateFloat(
    initialValue = -56f,
    targetValue = 330f,
    animationSpec = infiniteRepeatable(
        animation = tween(
            durationMillis = 5000,
            delayMillis = 500
        ),
        repeatMode = RepeatMode.Restart
    )
).value

/**
 * BOOST in either slot gives the boost background, whether that tier is active or only pending.
 */
@Composable
private fun getBackgroundColor(
    activeTier: SubscriptionTier?,
    pendingTier: SubscriptionTier?
) = if (activeTier == SubscriptionTier.BOOST || pendingTier == SubscriptionTier.BOOST) {
    DesignSystem.colors.background.boost
} else DesignSystem.colors.background.surface

/**
 * A null filter draws the boost icon in its own colors; every other case tints the icon with the
 * primary icon color.
 */
@Composable
private fun getIconColor(
    activeTier: SubscriptionTier?,
    pendingTier: SubscriptionTier?
) = if (activeTier == SubscriptionTier.BOOST || pendingTier == SubscriptionTier.BOOST) {
    null
} else ColorFilter.tint(DesignSystem.colors.icon.primary)

/**
 * The active tier is checked first, so a pending tier only picks the icon when no tier is active;
 * when both are null, the boost icon is returned.
 */
@Composable
private fun getSubscriptionIcon(
    activeTier: SubscriptionTier?,
    pendingTier: SubscriptionTier?
) = when {
    activeTier == SubscriptionTier.MTS_PRIME -> painterResource(DesignSystem.icons.subscription.prime)
    activeTier == SubscriptionTier.PLUS -> painterResource(DesignSystem.icons.subscription.plus)
    activeTier == SubscriptionTier.BOOST -> painterResource(DesignSystem.icons.subscription.boost)
    activeTier == null && pendingTier == SubscriptionTier.MTS_PRIME -> painterResource(DesignSystem.icons.subscription.prime)
    activeTier == null && pendingTier == SubscriptionTier.PLUS -> painterResource(DesignSystem.icons.subscription.plus)
    activeTier == null && pendingTier == SubscriptionTier.BOOST -> painterResource(DesignSystem.icons.subscription.boost)
    else -> painterResource(DesignSystem.icons.subscription.boost)
}

/**
 * The first branch catches every case with no active tier and no scheduled downgrade, so the
 * pending-tier texts below are reached only when a downgrade is scheduled. For example, activeTier
 * null, pendingTier PLUS and downgrade true gives will_activate_subscription with the plus name.
 */
@Composable
private fun getSubscriptionText(
    activeTier: SubscriptionTier?,
    pendingTier: SubscriptionTier?,
    isDowngradeScheduled: Boolean,
    discountPercent: String
) = when {
    isDowngradeScheduled.not() && activeTier == null -> stringResource(R.string.activate_subscription)
    activeTier == SubscriptionTier.MTS_PRIME -> stringResource(
        R.string.activated_subscription,
        stringResource(R.string.prime_name)
    )

    activeTier == SubscriptionTier.PLUS -> stringResource(
        R.string.activated_subscription,
        stringResource(R.string.plus_name),
    )

    // Only this branch uses discountPercent, which is passed as the first format argument, before
    // the boost name.
    activeTier == SubscriptionTier.BOOST -> stringResource(
        R.string.activated_boost,
        discountPercent,
        stringResource(R.string.boost_name),
    )

    activeTier == null && pendingTier == SubscriptionTier.MTS_PRIME -> stringResource(
        R.string.will_activate_subscription,
        stringResource(R.string.prime_name),
    )

    activeTier == null && pendingTier == SubscriptionTier.PLUS -> stringResource(
        R.string.will_activate_subscription,
        stringResource(R.string.plus_name),
    )

    activeTier == null && pendingTier == SubscriptionTier.BOOST -> stringResource(
        R.string.will_activate_subscription,
        stringResource(R.string.boost_name),
    )

    else -> stringResource(R.string.activate_subscription)
}

/**
 * Matches getBackgroundColor: secondary text on the boost background, primary text otherwise.
 */
@Composable
private fun getTextColor(
    activeTier: SubscriptionTier?,
    pendingTier: SubscriptionTier?
) = if (activeTier == SubscriptionTier.BOOST || pendingTier == SubscriptionTier.BOOST) {
    DesignSystem.colors.text.secondary
} else DesignSystem.colors.text.primary
