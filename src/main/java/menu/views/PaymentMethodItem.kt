/*
 * Renders a tappable payment-method card of fixed height and picks its icon and subtitle from the
 * given CardViewData. The when block settles the icon and text on each composition before the card
 * is laid out. The card then shows that icon, a fixed title and the chosen text. A no-card value,
 * or a card whose isPending is anything other than false, falls back to the generic icon and the
 * no-card string. The click callback comes from the caller, and no state is kept.
 */
package menu.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import modifiers.clickableItem
import modifier2.testId
import resources.R
import ru.altavan.base_cards.CardViewData
import app.config.DesignSystem

@Composable
fun PaymentMethodItem(
    modifier: Modifier,
    data: CardViewData,
    onPaymentMethodClick: () -> Unit
) {
    // These are declared without values, so the compiler checks that every branch of the when
    // assigns both of them exactly once.
    val icon: Painter
    val text: String

    when (data) {
        is CardViewData.NoCardViewData -> {
            icon = painterResource(R.drawable.ic_payment_method)
            text = stringResource(R.string.menu_payment_method_no_card)
        }

        else -> {
            // Because the check compares with false, any other value takes the fallback branch,
            // including null if the property is nullable.
            if (data.isPending == false) {
                icon = painterResource(data.cardIconResId)
                // Only the last space-separated group of the card number is kept, so "1234 5678
                // 9012 3456" becomes "• 3456". A number with no space is kept whole.
                text = "•" + " " + data.cardNumberText.substringAfterLast(" ")
            } else {
                icon = painterResource(R.drawable.ic_payment_method)
                text = stringResource(R.string.menu_payment_method_no_card)
            }
        }
    }
    // The layout matches the order-history card, but the container colour is background.card and
    // the elevation is left at the Card default.
    Card(
        modifier
            .height(134.dp)
            .fillMaxWidth()
            .clip(DesignSystem.shapes.rounded.medium)
            .testId("MenuPaymentMethodItem")
            .clickableItem(
                onClick = onPaymentMethodClick
            ),
        colors = CardDefaults.cardColors(
            containerColor = DesignSystem.colors.background.card
        )
    ) {
        // Vertical and start padding use the medium size, while the end padding uses the large
        // size.
        Column(
            modifier = Modifier
                .padding(vertical = DesignSystem.spacing.base.paddings.medium)
                .padding(
                    start = DesignSystem.spacing.base.paddings.medium,
                    end = DesignSystem.spacing.base.paddings.large
                )
                .fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // The icon is drawn at the design-system icon size, whatever the painter's own size
            // is.
            Image(
                painter = icon,
                contentDescription = null,
                modifier = Modifier.size(DesignSystem.spacing.base.sizes.icon)
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.menu_payment_method_title),
                    color = DesignSystem.colors.text.primary,
                    style = DesignSystem.typography.title
                )
                // This line shows the masked number or the no-card string chosen in the when
                // block.
                Text(
                    modifier = Modifier.padding(top = 2.dp),
                    text = text,
                    color = DesignSystem.colors.text.secondary,
                    overflow = TextOverflow.Ellipsis,
                    style = DesignSystem.typography.body
                )
            }
        }
    }
}
