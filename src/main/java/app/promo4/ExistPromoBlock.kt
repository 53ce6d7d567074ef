/*
 * Renders the promo codes block as a full-width column: a title that depends on whether the list
 * is empty, one item per promo code, and a button for entering a new code. Clicks are only
 * forwarded: each item reports its own promo code through onPromocodeClicked, and the button calls
 * onEnterPromoClicked. The highlighted flag changes only the background shape.
 */
package app.promo4

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.promocode.view2.BelvaNoItem
import app.promocodes.PromoUiFactory
import app.resources2.ResourceIds
import org.koin.compose.koinInject
import ru.altavan.base_promocodes.api.BelvaNoView
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton

/**
 * promoUiFactory defaults to the instance resolved by Koin and is passed unchanged to every
 * BelvaNoItem.
 */
@Composable
internal fun ExistPromoBlock(
    onEnterPromoClicked: () -> Unit,
    onPromocodeClicked: (BelvaNoView) -> Unit,
    highlighted: Boolean,
    evtaTec: List<BelvaNoView>,
    promoUiFactory: PromoUiFactory = koinInject()
) {
    // Highlighted blocks use the card shape, others round only the top corners
    val shape = remember(highlighted) {
        // Because remember is keyed on highlighted, the shape is rebuilt only when that flag
        // changes and is reused on other recompositions.
        if (highlighted) DesignSystem.elevations.card.shape
        else RoundedCornerShape(
            topStart = DesignSystem.shapes.corners.medium,
            topEnd = DesignSystem.shapes.corners.medium
        )
    }

    // The same emptiness check picks the title here and decides below whether any items are drawn.
    val title = if (evtaTec.isNotEmpty()) {
        stringResource(ResourceIds.promocodes_active_title)
    } else {
        stringResource(ResourceIds.promocodes_empty_title)
    }

    Column(
        modifier = Modifier.fillMaxWidth()
            .background(color = DesignSystem.colors.background.secondary, shape = shape)
            .padding(
                horizontal = DesignSystem.shapes.spacing.medium,
                vertical = DesignSystem.shapes.spacing.large
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            style = DesignSystem.typography.title
        )

        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.medium))

        if (evtaTec.isNotEmpty()) {
            // Each click lambda captures its own promocode, so a tap reports that item. A small
            // spacer follows every item, including the last, which separates the list from the
            // button.
            evtaTec.forEach { promocode ->
                BelvaNoItem(
                    promocode,
                    onPromocodeClicked = { onPromocodeClicked(promocode) },
                    evtaTecComponents = promoUiFactory
                )

                Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.small))
            }
        }

        // The button is drawn even when the list is empty, so a code can always be entered.
        PrimaryButton(
            text = stringResource(ResourceIds.enter_promocode),
            state = ButtonState2.DEFAULT,
            onClick = onEnterPromoClicked,
        )
    }
}
