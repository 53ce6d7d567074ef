/*
 * Renders the price cards for an order's per-minute tariff and its minute pass. The public
 * PerMinuteAndMinutePassTariffCard looks at isMinutePassTrip and position and decides which of the
 * two private cards to emit. Each card first builds its info line through a helper, then lays out
 * a title and that line in a Card column. The helpers are composable because they read string
 * resources. Whether the trip uses a minute pass also decides which card shows the activation cost
 * and which top padding the per-minute card uses.
 */
package feature.orderhistory.pricepage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import datetime.formatMinutes
import resources.R
import ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.entity.OrderView
import ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.entity.SubscriptionViewType
import app.config.DesignSystem

/**
 * Accent-colored card for the minute pass. When activationCost is set, it carries the activation
 * cost, which the per-minute card drops in minute-pass trips.
 */
@Composable
private fun MinutePacketTariffCard(view: OrderView) {
    val infoText = getMinutePassCardInfoText(view)

    Card(
        modifier = Modifier.padding(top = DesignSystem.spacing.card.top),
        shape = DesignSystem.shapes.card.rounded,
        colors = CardDefaults.cardColors(containerColor = DesignSystem.colors.brand.accent.main)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = DesignSystem.spacing.card.horizontal,
                    vertical = DesignSystem.spacing.card.vertical
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val text = stringResource(R.string.minutePacketTitle)
            Text(
                text = text,
                textAlign = TextAlign.Start,
                style = DesignSystem.typography.body.copy(color = DesignSystem.colors.text.onAccent)
            )

            Text(
                text = infoText,
                modifier = Modifier.padding(top = DesignSystem.spacing.content.top),
                textAlign = TextAlign.Start,
                style = DesignSystem.typography.body.copy(color = DesignSystem.colors.text.onAccentSecondary)
            )
        }
    }
}

@Composable
fun PerMinuteAndMinutePassTariffCard(
    orderView: OrderView,
    position: Int
) {
    // Non-minute-pass trips get only the per-minute card, whatever the position. A minute-pass
    // trip at position 0 gets only the packet card. A minute-pass trip at any other position, for
    // example 2, gets both cards, with the packet card first.
    when {
        !orderView.isMinutePassTrip -> {
            PerMinuteTariffCard(orderView)
        }

        // На первой позиции показываем только минутный пакет
        position == 0 -> {
            MinutePacketTariffCard(orderView)
        }

        else -> {
            MinutePacketTariffCard(orderView)
            PerMinuteTariffCard(orderView)
        }
    }
}

@Composable
private fun PerMinuteTariffCard(view: OrderView) {
    val infoText = getCardInfoText(view)
    // The per-minute card uses card.vertical instead of card.top only in minute-pass trips. There
    // it is always drawn right after the packet card.
    val topPadding = if (view.isMinutePassTrip) DesignSystem.spacing.card.vertical else DesignSystem.spacing.card.top

    // A null rateName falls back to the default resource. Otherwise the name is inserted into the
    // format resource.
    val rateName = view.rateName?.let { stringResource(R.string.rateNameFormat, it) }
        ?: stringResource(R.string.rateNameDefault)
    Card(
        modifier = Modifier.padding(top = topPadding),
        shape = DesignSystem.shapes.card.rounded,
        colors = CardDefaults.cardColors(containerColor = DesignSystem.colors.surface.secondary)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = DesignSystem.spacing.card.horizontal,
                    vertical = DesignSystem.spacing.card.vertical
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = rateName,
                textAlign = TextAlign.Start,
                style = DesignSystem.typography.body.copy(color = DesignSystem.colors.text.primary)
            )
            // The caption is dimmed with alpha 0.6 rather than a separate text color, so it keeps
            // text.primary as its base color.
            Text(
                text = infoText,
                modifier = Modifier
                    .padding(top = DesignSystem.spacing.content.top)
                    .alpha(0.6f),
                textAlign = TextAlign.Start,
                style = DesignSystem.typography.caption.copy(color = DesignSystem.colors.text.primary)
            )
        }
    }
}

@Composable
private fun getCardInfoText(view: OrderView): String {
    val freeMinutes = view.freeMinutes
    // A DAILY subscription shows only the free-minutes text, with no cost at all. This happens
    // only when freeMinutes is non-null; a DAILY order with null freeMinutes falls through to the
    // cost text below.
    return if (view.subscriptionType == SubscriptionViewType.DAILY && freeMinutes != null) {
        stringResource(R.string.freeMinutes, freeMinutes)
    } else {
        // periodCost, a slash, then the per-period resource. For example, periodCost 5 gives "5/"
        // followed by that resource text.
        val tariffText = "${view.periodCost}/${stringResource(R.string.perPeriod)}"
        // Empty when activationCost is null, otherwise the cost, the activation word and a
        // trailing comma and space. It is built even when the minute-pass branch discards it.
        val activationPrefix = view.activationCost?.let { prefix ->
            "$prefix ${stringResource(R.string.activation)}, "
        }.orEmpty()
        // В поездке по пакету минут плату за активацию не показываем
        if (view.isMinutePassTrip) {
            tariffText
        } else {
            activationPrefix + tariffText
        }
    }
}

@Composable
private fun getMinutePassCardInfoText(view: OrderView): String {
    // Same prefix as in getCardInfoText, but kept here unconditionally. In minute-pass trips the
    // activation cost therefore appears on this card instead.
    val prefix = view.activationCost?.let { prefix ->
        "$prefix ${stringResource(R.string.activation)}, "
    }.orEmpty()

    // summaryMinutePass is turned into a plural-aware minutes phrase with the current context,
    // then inserted into the summary resource after the prefix.
    return prefix + stringResource(
        R.string.minutePassSummary,
        formatMinutes(
            LocalContext.current,
            R.plurals.minutes,
            view.summaryMinutePass
        )
    )
}
