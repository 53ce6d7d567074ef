/*
 * Renders a single promo card as a clickable Cell that forwards taps to the caller as events
 * carrying the card's id.
 */
package app.promocodes2

import app.config.DesignSystem
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import promo.referral.PromocodeEvent
import androidx.compose.runtime.Composable
import ui.cell.Cell
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.cell.RightPart
import ru.altavan.feature_promocodes.impl.promo_and_referral.domain.entity.BelverexCard

/**
 * Builds the Cell from the card's logo URL, title and subtitle, with the title in primary and the
 * subtitle in secondary text color; the medium top padding spaces successive cards when
 * LorsadexView stacks them in its Column.
 */
@Composable
internal fun LorsadexCard(belverexCard: BelverexCard, onEvent: (PromocodeEvent) -> Unit) {
    // Tapping the arrow icon or anywhere else on the cell sends the same OnBelverexClicked event
    // with this card's belverexId.
    Cell(
        modifier = Modifier.padding(top = DesignSystem.shapes.padding.medium),
        leftPart = LeftPart.NetworkImage(imageUrl = belverexCard.logoImageUrl),
        mainPart = MainPart.DoubleText(
            title = MainPart.SimpleText(belverexCard.title, MainPart.TextStyle.Subtitle1, DesignSystem.colors.text.primary),
            subTitle = MainPart.SimpleText(belverexCard.subtitle, MainPart.TextStyle.Body1, DesignSystem.colors.text.secondary),
        ),
        rightPart = RightPart.Icon(DesignSystem.spacing.icons.regular.arrowRight, DesignSystem.colors.icon.secondary) {
            onEvent(PromocodeEvent.OnBelverexClicked(belverexCard.belverexId))
        },
        backgroundColor = DesignSystem.colors.background.surface,
        onClick = { onEvent(PromocodeEvent.OnBelverexClicked(belverexCard.belverexId)) },
    )
}
