/*
 * Builds a full-width card that either offers a subscription tier or shows the discount already
 * earned through one. The `subscription` argument picks the mode: when it is null the card shows a
 * title, a price subtitle and a toggle, and opens the landing on tap; otherwise it shows a
 * discount title and `amountDiscount`, and a tap does nothing. Three private helpers resolve the
 * icon, title and subtitle from `subscription`, `currentSubscription` and the trial fields. The
 * icon helper falls back from the first of these arguments to the second. When `showContainer` is
 * false only a fixed-height spacer is drawn.
 */
package lorroDor.presentation.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.pricing.PriceFormatter
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.subscription4.SubscriptionTier
import ru.altavan.core_entities.DurationPeriod
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.cell.RightPart
import lorroDor.presentation.view.SubscriptionType as SubscriptionIconType

@Composable
internal fun AddDiscountWithSubscriptionContainer(
    subscriptionUiMapper: PriceFormatter,
    showContainer: Boolean,
    subscription: SubscriptionTier?,
    currentSubscription: SubscriptionTier?,
    isSubscriptionSelected: Boolean,
    subscriptionPrice: String,
    subscriptionPeriod: DurationPeriod?,
    amountDiscount: String,
    hasTrial: Boolean,
    trialPrice: String,
    trialPeriod: DurationPeriod?,
    onOpenSubscriptionLandingClick: () -> Unit,
    onAddSubscriptionSwitchClick: (Boolean) -> Unit,
) {
    // Icon, title and subtitle are resolved on every composition before the visibility check, so
    // their string resources are read even when showContainer is false.
    val iconType = getIconType(subscription, currentSubscription)
    val title = getTitleText(subscription, currentSubscription, hasTrial)
    // The subtitle describes the offered subscription, so it is built from the current one.
    val subtitle = getSubtitleText(
        subscriptionUiMapper,
        currentSubscription,
        subscriptionPrice,
        subscriptionPeriod,
        hasTrial,
        trialPrice,
        trialPeriod
    )
    // When false, a Spacer of DesignSystem.dimensions.cell.cardHeight is emitted instead of the
    // cell, so the slot keeps a vertical size rather than collapsing to zero.
    if (showContainer) {
        Cell(
            modifier = Modifier.fillMaxWidth(),
            leftPart = LeftPart.Image(imageId = when (iconType) {
                SubscriptionIconType.Plus -> DrawableIds.subscriptionPlus
                SubscriptionIconType.Premium -> DrawableIds.subscriptionPremium
                SubscriptionIconType.Boost -> DrawableIds.subscriptionBoost
            }),
            mainPart = when (subscription) {
                // A null subscription is the offer state: the title carries a forward icon and the
                // subtitle below shows the price text; the other branch never uses the subtitle.
                null -> MainPart.DoubleText(
                    title = MainPart.TextWithTrailingIcon(
                        text = title,
                        style = MainPart.TextStyle.Subtitle1,
                        textColor = DesignSystem.colors.text.primary,
                        iconId = DesignSystem.icons.outline.navigation.forward
                    ),
                    subTitle = MainPart.SimpleText(
                        text = subtitle,
                        style = MainPart.TextStyle.Body2,
                        textColor = DesignSystem.colors.text.secondary
                    )
                )

                else -> MainPart.SimpleText(
                    text = title,
                    style = MainPart.TextStyle.Subtitle1,
                    textColor = DesignSystem.colors.text.primary
                )
            },
            rightPart = when (subscription) {
                // The toggle's checked state comes only from isSubscriptionSelected, and each
                // change is forwarded to onAddSubscriptionSwitchClick, so the caller owns that
                // state.
                null -> RightPart.Toggle(
                    isSelected = isSubscriptionSelected,
                    onCheckedChange = { isSelected ->
                        onAddSubscriptionSwitchClick(isSelected)
                    }
                )

                else -> RightPart.SimpleText(
                    text = amountDiscount,
                    style = RightPart.TextStyle.Subtitle1,
                    textColor = DesignSystem.colors.text.primary
                )
            },
            variant = CellVariant.Full,
            backgroundColor = DesignSystem.colors.surface.card,
            onClick = {
                if (subscription == null) {
                    onOpenSubscriptionLandingClick()
                }
            }
        )
    } else {
        Spacer(
            modifier = Modifier.height(DesignSystem.dimensions.cell.cardHeight)
        )
    }
}

/**
 * Chooses the price line for the offered tier. For each of the three named tiers it asks
 * PriceFormatter for a trial-plus-full-price text when hasTrial is true, or for a price tagged
 * with that tier otherwise. For a null tier it falls back to a resource string holding only
 * subscriptionPrice, and the period and trial fields are ignored. Example: PLUS with hasTrial
 * false gives formatPriceWithSubscription(subscriptionPrice, subscriptionPeriod, PLUS).
 */
@Composable
private fun getSubtitleText(
    subscriptionUiMapper: PriceFormatter,
    subscription: SubscriptionTier?,
    subscriptionPrice: String,
    subscriptionPeriod: DurationPeriod?,
    hasTrial: Boolean,
    trialPrice: String,
    trialPeriod: DurationPeriod?,
): String {
    return when (subscription) {
        SubscriptionTier.BOOST -> {
            if (hasTrial) {
                // The arguments are positional in the order trial price, trial period, full price,
                // full period, and this order is the same in all three tier branches.
                subscriptionUiMapper.formatTrialAndFullPrice(
                    trialPrice,
                    trialPeriod,
                    subscriptionPrice,
                    subscriptionPeriod
                )
            }
            else {
                subscriptionUiMapper.formatPriceWithSubscription(
                    price = subscriptionPrice,
                    period = subscriptionPeriod,
                    subscriptionType = SubscriptionTier.BOOST
                )
            }
        }
        SubscriptionTier.PLUS -> {
            if (hasTrial) {
                subscriptionUiMapper.formatTrialAndFullPrice(
                    trialPrice,
                    trialPeriod,
                    subscriptionPrice,
                    subscriptionPeriod
                )
            }
            else {
                subscriptionUiMapper.formatPriceWithSubscription(
                    price = subscriptionPrice,
                    period = subscriptionPeriod,
                    subscriptionType = SubscriptionTier.PLUS
                )
            }
        }

        SubscriptionTier.MTS_PRIME -> {
            if (hasTrial) {
                subscriptionUiMapper.formatTrialAndFullPrice(
                    trialPrice,
                    trialPeriod,
                    subscriptionPrice,
                    subscriptionPeriod
                )
            }
            else {
                subscriptionUiMapper.formatPriceWithSubscription(
                    price = subscriptionPrice,
                    period = subscriptionPeriod,
                    subscriptionType = SubscriptionTier.MTS_PRIME
                )
            }

        }

        else -> {
            // This fallback is also taken when hasTrial is true but the tier is null, so no trial
            // price is shown without a known tier.
            stringResource(
                ResourceIds.subscriptionPriceSubtitle,
                subscriptionPrice
            )

        }
    }
}

/**
 * Builds the card title. A non-null subscription gives the discount title filled with that tier's
 * name. Otherwise, without a trial it is the generic add-subscription title. With a trial it is
 * the trial title naming currentSubscription, or the generic title when currentSubscription is
 * null. Example: subscription null, hasTrial true and currentSubscription BOOST give
 * subscriptionTrialTitle with boostName.
 */
@Composable
private fun getTitleText(
    subscription: SubscriptionTier?,
    currentSubscription: SubscriptionTier?,
    hasTrial: Boolean,
): String {
    return when (subscription) {
        SubscriptionTier.MTS_PRIME -> {
            // The inner stringResource call resolves the tier name first and passes it as the
            // format argument of the title.
            stringResource(
                ResourceIds.subscriptionDiscountTitle,
                stringResource(ResourceIds.primeName)
            )
        }
        SubscriptionTier.PLUS -> {
            stringResource(
                ResourceIds.subscriptionDiscountTitle,
                stringResource(ResourceIds.plusName)
            )
        }
        SubscriptionTier.BOOST -> {
            stringResource(
                ResourceIds.subscriptionDiscountTitle,
                stringResource(ResourceIds.boostName)
            )
        }
        else -> {
            if (!hasTrial) {
                stringResource(ResourceIds.addSubscriptionTitle)
            } else {
                when (currentSubscription) {
                    SubscriptionTier.MTS_PRIME -> {
                        stringResource(
                            ResourceIds.subscriptionTrialTitle,
                            stringResource(ResourceIds.primeName)
                        )
                    }

                    SubscriptionTier.PLUS -> {
                        stringResource(
                            ResourceIds.subscriptionTrialTitle,
                            stringResource(ResourceIds.plusName)
                        )
                    }

                    SubscriptionTier.BOOST -> {
                        stringResource(
                            ResourceIds.subscriptionTrialTitle,
                            stringResource(ResourceIds.boostName)
                        )
                    }

                    else -> {
                        stringResource(ResourceIds.addSubscriptionTitle)
                    }
                }
            }
        }
    }
}

/**
 * Takes the icon from subscription when it is one of the three tiers, then from
 * currentSubscription, and otherwise defaults to Plus. For example, null and null yield Plus, and
 * null and BOOST yield Boost.
 */
@Composable
private fun getIconType(
    subscription: SubscriptionTier?,
    currentSubscription: SubscriptionTier?,
): SubscriptionIconType {
    return when (subscription) {
        SubscriptionTier.MTS_PRIME -> SubscriptionIconType.Premium
        SubscriptionTier.PLUS -> SubscriptionIconType.Plus
        SubscriptionTier.BOOST -> SubscriptionIconType.Boost
        else -> {
            when (currentSubscription) {
                SubscriptionTier.MTS_PRIME -> SubscriptionIconType.Premium
                SubscriptionTier.PLUS -> SubscriptionIconType.Plus
                SubscriptionTier.BOOST -> SubscriptionIconType.Boost
                else -> SubscriptionIconType.Plus
            }
        }
    }
}
