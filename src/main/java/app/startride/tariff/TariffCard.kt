/*
 * Draws a tariff card from a RateView. tariffCard picks the layout and text by tariff type and,
 * for per-minute tariffs, also by subscription type. It then hands off to one of two card
 * composables. baseTariffCard takes its name, description and solid color from the caller.
 * mtsTariffCard takes only a title, paints its background with a brush and shows a fixed string as
 * its description. Nothing is kept between calls, so each recomposition reads the RateView again.
 */
package app.startride.tariff

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import ui.compose.italicStyle
import brushes.mtsCardBrush
import modifier2.testId
import resources.R
import ru.altavan.feature_new_start_ride.impl.presentation.entity.RateView
import ru.altavan.feature_new_start_ride.impl.presentation.entity.SubscriptionType
import ru.altavan.feature_new_start_ride.impl.presentation.entity.TariffType

/**
 * Shows a lowercase italic name above a description, centered in a full-width column with a
 * rounded solid background whose corner radius reuses the medium spacing token; a caller modifier
 * is applied before the width and background.
 */
@Composable
fun baseTariffCard(
    modifier: Modifier = Modifier,
    cardDescription: String,
    cardName: String,
    color: Color
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color = color, shape = RoundedCornerShape(DesignSystem.shapes.spacing.medium)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = cardName.lowercase(),
            modifier = Modifier.padding(top = DesignSystem.shapes.spacing.large)
                .padding(horizontal = DesignSystem.shapes.spacing.small).testId("StartRideBaseTariffText"),
            textAlign = TextAlign.Center,
            style = italicStyle()
        )
        // The 28.dp bottom padding is a literal rather than a spacing token and matches the value
        // used in mtsTariffCard.
        Text(
            text = cardDescription,
            modifier = Modifier.padding(top = DesignSystem.shapes.spacing.extraSmall, bottom = 28.dp)
                .padding(horizontal = DesignSystem.shapes.spacing.small).testId("StartRideBaseTariffSecondText"),
            color = DesignSystem.colors.content.primary,
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.title
        )
    }
}

@Composable
fun mtsTariffCard(
    title: String
) {
    // Unlike baseTariffCard, this column takes no caller modifier and sets no vertical
    // arrangement, and its shape comes from the card surface token.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(brush = mtsCardBrush, shape = DesignSystem.elevations.surfaces.card),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title.lowercase(),
            modifier = Modifier
                .padding(top = DesignSystem.shapes.spacing.large)
                .padding(horizontal = DesignSystem.shapes.spacing.small)
                .testId("StartRideMtsTariffText"),
            textAlign = TextAlign.Center,
            style = italicStyle()
        )
        // The description never depends on the rate; it is always this one string resource.
        Text(
            text = stringResource(R.string.sr_tc_mts_tariff_second_text),
            modifier = Modifier
                .padding(
                    top = DesignSystem.shapes.spacing.extraSmall,
                    bottom = 28.dp
                )
                .padding(horizontal = DesignSystem.shapes.spacing.small)
                .testId("StartRideMtsTariffSecondText"),
            color = DesignSystem.colors.content.primary,
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.title
        )
    }
}

/**
 * Picks the card for a rate. The background is the tariff type's own color, unless a per-minute
 * subscription supplies a price color id, which colorResource then resolves.
 */
@Composable
fun tariffCard(
    rateView: RateView
) {
    when (rateView.tariffType) {
        TariffType.Fixed -> {
            // The period is formatted into the description, and a null periodActivation becomes an
            // empty string, so the text still renders with that slot blank.
            baseTariffCard(
                cardDescription = stringResource(
                    R.string.sr_tc_fixed_period,
                    rateView.periodActivation ?: ""
                ),
                cardName = rateView.name,
                color = rateView.tariffType.backgroundColor
            )
        }
        TariffType.Perminute -> {
            // Only per-minute tariffs look at the subscription type. Mts switches to the brush
            // card, Daily shows the activation period, and every other subscription uses the
            // tariff's generic description.
            when (rateView.subscriptionType) {
                SubscriptionType.Daily -> {
                    // For example, when priceColorId is null, the elvis falls back to the
                    // Perminute type's backgroundColor.
                    baseTariffCard(
                        cardDescription = stringResource(
                            R.string.sr_tc_subscription_daily_status_edit,
                            rateView.periodActivation ?: ""
                        ),
                        cardName = rateView.name,
                        color = rateView.subscriptionType.priceColorId?.let { colorResource(it) }
                            ?: rateView.tariffType.backgroundColor
                    )
                }
                // The name is the only rate value this card uses; the period and any price color
                // are ignored.
                SubscriptionType.Mts -> {
                    mtsTariffCard(
                        title = rateView.name
                    )
                }
                else -> {
                    baseTariffCard(
                        cardDescription = stringResource(rateView.tariffType.descriptionTextId),
                        cardName = rateView.name,
                        color = rateView.subscriptionType.priceColorId?.let { colorResource(it) }
                            ?: rateView.tariffType.backgroundColor
                    )
                }
            }
        }
        // HourlyFixed and MinutePackage render the same way: the type's static description and
        // background color, with the subscription type left unread.
        TariffType.HourlyFixed -> {
            baseTariffCard(
                cardDescription = stringResource(rateView.tariffType.descriptionTextId),
                cardName = rateView.name,
                color = rateView.tariffType.backgroundColor
            )
        }
        TariffType.MinutePackage -> {
            baseTariffCard(
                cardDescription = stringResource(rateView.tariffType.descriptionTextId),
                cardName = rateView.name,
                color = rateView.tariffType.backgroundColor
            )
        }
    }
}
