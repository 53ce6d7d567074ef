/*
 * Renders the start-ride tariff summary for a RateView as a column of text rows. TariffInfo picks
 * the title, cost and price strings by tariff type and, for Perminute, by subscription type, then
 * hands them to BaseTariffInfo. BaseTariffInfo lays out an optional header row, the main price
 * row, a second price row only for MinutePackage, and a cashback row only when cashback has
 * visible text. StartRideInfo draws the header, adding a network logo and name for Belverex, an
 * icon for Daily or an arrow for Boost, but only on Perminute. No state is kept, so each
 * recomposition rebuilds the rows from the arguments and string resources.
 */
package app.startride.tariff

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import ru.altavan.feature_new_start_ride.impl.presentation.entity.RateView
import ru.altavan.feature_new_start_ride.impl.presentation.entity.StartRideBelverexView
import ru.altavan.feature_new_start_ride.impl.presentation.entity.SubscriptionType
import ru.altavan.feature_new_start_ride.impl.presentation.entity.TariffType
import ui.compose.NetworkImage

/**
 * Shared layout for every tariff variant. The defaulted parameters switch rows off: empty third
 * texts are only read in the MinutePackage row, a null belverex gives StartRideInfo no logo, and
 * an empty cashback hides the cashback row.
 */
@Composable
private fun BaseTariffInfo(
    title: String,
    cost: String,
    priceText: String,
    secondPriceText: String,
    subscriptionType: SubscriptionType,
    tariffType: TariffType,
    thirdPriceText: String = "",
    thirdSecondText: String = "",
    belverex: StartRideBelverexView? = null,
    cashback: String = ""
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header is skipped only when there is no subscription and the cost string is exactly
        // "0". This is a string comparison, so None with "0" hides the header, but None with
        // "0.00" shows it. Daily with "0" also shows it.
        if (subscriptionType != SubscriptionType.None || cost != "0") {
            StartRideInfo(title, cost, subscriptionType, tariffType, belverex)
            Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.small))
        }
        // Main price row, with the in-ride price text on the left and the period cost on the
        // right.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = priceText,
                style = DesignSystem.typography.body,
                modifier = Modifier.testTag("StartRideTariffPriceText")
            )
            // The weighted spacer takes all free width in the row and pushes the second text to
            // the end. The same pattern is used in every row below.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = secondPriceText,
                style = DesignSystem.typography.caption,
                color = DesignSystem.colors.secondary.text,
                modifier = Modifier.testTag("StartRideTariffSecondPriceText")
            )
        }
        // The second price row is gated on the tariff type rather than on the third texts, so
        // other types never show it even if those texts were filled.
        if (tariffType == TariffType.MinutePackage) {
            Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.small))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = thirdPriceText,
                    style = DesignSystem.typography.body,
                    modifier = Modifier.testTag("StartRideTariffPriceThirdText")
                )
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = thirdSecondText,
                    style = DesignSystem.typography.caption,
                    modifier = Modifier.testTag("StartRideTariffSecondPriceThirdText")
                )
            }
        }
        // isNotBlank hides the row for an empty or whitespace-only value, so "" and " " both give
        // no cashback row.
        if (cashback.isNotBlank()) {
            Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.small))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(ResourceIds.cashbackLabel),
                    style = DesignSystem.typography.body
                )
                Spacer(modifier = Modifier.weight(1f))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Icon is tinted with the primary tint and has no content description, so
                    // accessibility services skip it. The cashback text next to it carries the
                    // meaning.
                    Image(
                        painter = painterResource(DesignSystem.spacing.icons.main),
                        contentDescription = null,
                        modifier = Modifier.size(DesignSystem.shapes.icon.size),
                        colorFilter = ColorFilter.tint(DesignSystem.colors.primary.tint)
                    )
                    Text(
                        modifier = Modifier.padding(start = DesignSystem.shapes.spacing.top),
                        text = cashback,
                        style = DesignSystem.typography.caption
                    )
                    // Trailing arrow after the cashback value, offset by the start spacing.
                    Image(
                        painter = painterResource(DesignSystem.spacing.icons.arrow),
                        contentDescription = null,
                        modifier = Modifier.padding(start = DesignSystem.shapes.spacing.start)
                    )
                }
            }
        }
    }
}

/**
 * Header row: title content on the left, cost content on the right, separated by a weighted
 * spacer. Only the Perminute tariff gets the subscription-specific decorations; every other tariff
 * falls to the plain branches.
 */
@Composable
private fun StartRideInfo(
    title: String,
    cost: String,
    subscriptionType: SubscriptionType,
    tariffType: TariffType,
    belverex: StartRideBelverexView?
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The belverex logo and name are drawn only for Belverex on Perminute. A null belverex
        // gives no logo and an empty name after the title.
        if (subscriptionType == SubscriptionType.Belverex && tariffType == TariffType.Perminute) {
            Text(
                text = title,
                style = DesignSystem.typography.body,
                modifier = Modifier.testTag("StartRideTariffInfoText")
            )
            // The logo is drawn only when both belverex and its smallLogoImageUrl are non-null.
            // Its height is fixed to the icon size and its width wraps the loaded image.
            belverex?.smallLogoImageUrl?.let {
                NetworkImage(
                    modifier = Modifier.Companion
                        .height(DesignSystem.shapes.icon.size)
                        .wrapContentSize()
                        .padding(start = DesignSystem.shapes.spacing.small),
                    url = it,
                    contentScale = ContentScale.Crop
                )
            }
            // This text is always placed in the Belverex branch, so a missing name still leaves an
            // empty, padded text after the title.
            Text(
                text = belverex?.belverexName ?: "",
                style = DesignSystem.typography.body,
                modifier = Modifier.padding(start = DesignSystem.shapes.spacing.small)
            )
        } else {
            // All other subscription and tariff combinations show the title alone, with the same
            // test tag as the Belverex branch.
            Text(
                text = title,
                style = DesignSystem.typography.body,
                modifier = Modifier.testTag("StartRideTariffInfoText")
            )
        }
        // Pushes whatever follows to the end of the header row.
        Spacer(modifier = Modifier.weight(1f))
        // Daily on Perminute shows the subscription icon before the cost; the padding keeps the
        // icon clear of the cost text.
        if (subscriptionType == SubscriptionType.Daily && tariffType == TariffType.Perminute) {
            Image(
                painter = painterResource(DrawableIds.dailySubscriptionIcon),
                contentDescription = null,
                modifier = Modifier
                    .padding(
                        top = DesignSystem.shapes.spacing.top,
                        end = DesignSystem.shapes.spacing.end
                    )
                    .testTag("StartRideTariffInfoImage")
            )
            Text(cost, style = DesignSystem.typography.caption, modifier = Modifier.testTag("StartRideTariffInfoSecondText"))
        } else {
            // Boost on Perminute shows the cost followed by an arrow. This cost text has no test
            // tag, unlike the other two cost branches.
            if (subscriptionType == SubscriptionType.Boost && tariffType == TariffType.Perminute) {
                Text(cost, style = DesignSystem.typography.caption)
                Image(
                    painter = painterResource(DesignSystem.spacing.icons.arrow),
                    contentDescription = null,
                    modifier = Modifier.padding(
                        start = DesignSystem.shapes.spacing.start,
                        top = DesignSystem.shapes.spacing.top
                    )
                )
            } else {
                // Fallback for Belverex, None and any subscription on a non-Perminute tariff: the
                // cost alone, tagged for tests.
                Text(cost, style = DesignSystem.typography.caption, modifier = Modifier.testTag("StartRideTariffInfoSecondText"))
            }
        }
    }
}

/**
 * Maps a RateView onto BaseTariffInfo arguments. The tariff type is checked first and the
 * subscription type second, so subscription handling applies only to Perminute.
 */
@Composable
fun TariffInfo(rateView: RateView) {
    val view = rateView
    when {
        view.tariffType == TariffType.Perminute -> {
            when {
                // Daily uses periodActivation in both the title and the in-ride price text; a null
                // period is formatted as an empty string. The cost comes from plusActivationCost.
                view.subscriptionType == SubscriptionType.Daily -> {
                    BaseTariffInfo(
                        title = stringResource(ResourceIds.dailyStartTitle, view.periodActivation ?: ""),
                        cost = view.plusActivationCost,
                        priceText = stringResource(ResourceIds.dailyInRidePrice, view.periodActivation ?: ""),
                        secondPriceText = view.periodCost,
                        subscriptionType = view.subscriptionType,
                        tariffType = view.tariffType
                    )
                }

                // For Belverex, the belverex view is forwarded so StartRideInfo can show its
                // logo and name. Cashback is not passed here, so no cashback row appears.
                view.subscriptionType == SubscriptionType.Belverex -> {
                    // Like Daily, the cost is plusActivationCost, but the price text comes from
                    // the tariff type's in-ride resource rather than a Daily-specific one.
                    BaseTariffInfo(
                        title = stringResource(ResourceIds.belverexStartTitle),
                        cost = view.plusActivationCost,
                        priceText = stringResource(
                            view.tariffType.inRidePriceTextId,
                            view.periodActivation ?: ""
                        ),
                        secondPriceText = view.periodCost,
                        subscriptionType = view.subscriptionType,
                        tariffType = view.tariffType,
                        belverex = view.startRideBelverexView
                    )
                }

                // None is the one Perminute case that uses activationCost instead of
                // plusActivationCost. Together with the check in BaseTariffInfo, an activationCost
                // of "0" hides the header entirely.
                view.subscriptionType == SubscriptionType.None -> {
                    BaseTariffInfo(
                        title = stringResource(ResourceIds.noSubscriptionStartTitle),
                        cost = view.activationCost,
                        priceText = stringResource(
                            view.tariffType.inRidePriceTextId,
                            view.periodActivation ?: ""
                        ),
                        secondPriceText = view.periodCost,
                        subscriptionType = view.subscriptionType,
                        tariffType = view.tariffType
                    )
                }

                else -> {
                    // Covers the remaining Perminute subscriptions, Boost among them. The title
                    // comes from the tariff type, and this is the only Perminute branch that
                    // passes cashback.
                    BaseTariffInfo(
                        title = stringResource(view.tariffType.startPriceTextId),
                        cost = view.plusActivationCost,
                        priceText = stringResource(
                            view.tariffType.inRidePriceTextId,
                            view.periodActivation ?: ""
                        ),
                        secondPriceText = view.periodCost,
                        subscriptionType = view.subscriptionType,
                        tariffType = view.tariffType,
                        cashback = view.cashbackValue
                    )
                }
            }
        }

        // The available-minutes value is built once and appended to both price rows. For example,
        // 30 minutes gives "30" plus the unit string, so both the in-ride row and the after-ride
        // row end with that same "30 ..." value.
        view.tariffType == TariffType.MinutePackage -> {
            // Unlike the other branches, these resources are fetched without a format argument,
            // and periodActivation is not used.
            val priceText = stringResource(view.tariffType.inRidePriceTextId)
            val value = "${view.sumOfAvailableMinutes} ${stringResource(ResourceIds.minutesUnit)}"
            val thirdPriceText = stringResource(view.tariffType.afterRidePriceTextId)

            BaseTariffInfo(
                title = stringResource(view.tariffType.startPriceTextId),
                cost = view.activationCost,
                priceText = "$priceText $value",
                secondPriceText = view.periodCost,
                subscriptionType = view.subscriptionType,
                tariffType = view.tariffType,
                thirdPriceText = "$thirdPriceText $value",
                thirdSecondText = view.afterTariffMinutesCost
            )
        }

        else -> {
            // Any other tariff type uses activationCost and may show cashback. Its subscription
            // type is passed on, but StartRideInfo decorates only Perminute, so this header shows
            // just the title and the cost.
            BaseTariffInfo(
                title = stringResource(view.tariffType.startPriceTextId),
                cost = view.activationCost,
                priceText = stringResource(view.tariffType.inRidePriceTextId, view.periodActivation ?: ""),
                secondPriceText = view.periodCost,
                subscriptionType = view.subscriptionType,
                tariffType = view.tariffType,
                cashback = view.cashbackValue
            )
        }
    }
}
