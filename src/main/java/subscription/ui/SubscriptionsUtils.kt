/*
 * Builds the look of subscription carousel items and picks the label text for the selected
 * subscription. A Boolean selection transition drives the background and price colors as
 * animations. The border is chosen from the transition's current state and the subscription tier.
 * getSubscriptionCarouselItemConfig merges these composable pieces into one config.
 * getSubscriptionLabel only reads string resources through a Context, so it works outside
 * composition.
 */
package subscription.ui

import android.content.Context
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.Transition
import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources2.ColorIds
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.subscription4.SubscriptionTier
import app.ui.compose.defaultPalette
import ru.altavan.base_subscriptions.api.entity.AvailableSubscriptionsView
import ru.altavan.feature_subscription.impl.presentation.purchase.entity.SubscriptionCarouselItemConfig

object SubscriptionsUtils {

    /**
     * Animates between two resource colors as the transition's Boolean target changes; the
     * delegated property yields the color for the current frame, not just the end color.
     */
    @Composable
    private fun getBackgroundColor(transition: Transition<Boolean>): Color {
        val backgroundColor by transition.animateColor(label = "") { isSelected ->
            when (isSelected) {
                true -> colorResource(ColorIds.selectedBackground)
                false -> colorResource(ColorIds.unselected)
            }
        }
        return backgroundColor
    }

    @Composable
    private fun getPriceColor(transition: Transition<Boolean>): Color {
        val priceColor by transition.animateColor(label = "") { isSelected ->
            when (isSelected) {
                true -> colorResource(ColorIds.selectedPrice)
                false -> colorResource(ColorIds.unselectedPrice)
            }
        }
        return priceColor
    }

    /**
     * The border reads currentState instead of animating, so it switches at once when the
     * transition settles. When not selected, the tier is ignored and the border uses the
     * unselected color.
     */
    @Composable
    private fun getSubscriptionBorderStroke(
        transition: Transition<Boolean>,
        type: SubscriptionTier?
    ): BorderStroke {
        return if (transition.currentState) {
            when (type) {
                SubscriptionTier.PLUS -> {
                    BorderStroke(
                        width = 2.dp,
                        color = colorResource(ColorIds.plusBorder)
                    )
                }

                // MTS_PRIME gets a brush from defaultPalette rather than a solid color; a null
                // tier falls through to the else branch.
                SubscriptionTier.MTS_PRIME -> {
                    BorderStroke(
                        width = 2.dp,
                        brush = defaultPalette()
                    )
                }

                else -> {
                    BorderStroke(
                        width = 2.dp,
                        color = colorResource(ColorIds.selectedBorder)
                    )
                }
            }
        } else {
            BorderStroke(2.dp, color = colorResource(ColorIds.unselected))
        }
    }

    /**
     * PLUS, null and any other tier share one icon; only MTS_PRIME gets its own.
     */
    @Composable
    private fun getSubscriptionIcon(type: SubscriptionTier?): Painter {
        return when (type) {
            SubscriptionTier.PLUS -> {
                painterResource(DrawableIds.subscriptionIcon)
            }

            SubscriptionTier.MTS_PRIME -> {
                painterResource(DrawableIds.mtsPrimeIcon)
            }

            else -> {
                painterResource(DrawableIds.subscriptionIcon)
            }
        }
    }

    /**
     * Must run inside composition because every part reads resources or animations.
     * isDefaultSubscription is true for null and for any tier other than PLUS and MTS_PRIME.
     */
    @Composable
    fun getSubscriptionCarouselItemConfig(
        transition: Transition<Boolean>,
        type: SubscriptionTier?
    ): SubscriptionCarouselItemConfig {
        return SubscriptionCarouselItemConfig(
            borderStroke = getSubscriptionBorderStroke(
                transition = transition,
                type = type
            ),
            icon = getSubscriptionIcon(type = type),
            background = getBackgroundColor(transition = transition),
            priceColor = getPriceColor(transition = transition),
            isDefaultSubscription = type != SubscriptionTier.PLUS && type != SubscriptionTier.MTS_PRIME
        )
    }

    /**
     * Checks in order: paid first, then more than one price period, then the default. For example,
     * an unpaid selection with two price periods gets multiplePeriodsLabel, and a null selection
     * gets the default label because the size falls back to 0.
     */
    fun getSubscriptionLabel(
        selectedSubscription: AvailableSubscriptionsView?,
        context: Context
    ) = if (selectedSubscription?.paid == true) {
        // A null canChangePeriod counts as false, so the fixed-period label is chosen.
        val canChangePeriod = (selectedSubscription.canChangePeriod == true)
        val paidSubLabelStrId =
            if (canChangePeriod) ResourceIds.paidChangeablePeriodLabel else ResourceIds.paidFixedPeriodLabel
        context.resources.getString(paidSubLabelStrId)
    } else if ((selectedSubscription?.pricePeriods?.size ?: 0) > 1) {
        val resId: Int = ResourceIds.multiplePeriodsLabel
        context.resources.getString(resId)
    } else {
        context.resources.getString(ResourceIds.defaultSubscriptionLabel)
    }
}
