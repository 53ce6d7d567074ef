/*
 * Renders a tappable card of fixed height that shows an order-history icon, a fixed title and,
 * when a model is given, a one-line subtitle built from that model's date, month name and last
 * price. The caller supplies the model and a click callback, and the card keeps no state of its
 * own. A null model still gives the card with its icon and title, only without the subtitle.
 */
package menu.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.datetime.DateFormatter
import modifiers.clickableItem
import modifier2.testId
import resources.R
import ru.altavan.feature_menu.impl.presentation.entity.OrdersHistoryModel
import app.config.DesignSystem

/**
 * The caller's modifier is the head of the chain, so whatever it carries is applied before the
 * fixed 134.dp height, full width, rounded clip, test tag and click handling added here.
 */
@Composable
fun OrderHistoryItem(
    modifier: Modifier = Modifier,
    model: OrdersHistoryModel?,
    onOrderHistoryClick: () -> Unit,
) {
    // clip comes before clickableItem in the chain, so anything drawn after it stays inside the
    // rounded shape.
    Card(
        modifier
            .height(134.dp)
            .fillMaxWidth()
            .clip(DesignSystem.shapes.rounded.medium)
            .testId("MenuOrderHistoryItem")
            .clickableItem(
                onClick = onOrderHistoryClick
            ),
        colors = CardDefaults.cardColors(
            containerColor = DesignSystem.colors.surface.secondary
        ),
        elevation = CardDefaults.cardElevation()
    ) {
        // The column fills the padded card and uses SpaceBetween, so the icon sits at the top and
        // the title block is pushed to the bottom edge.
        Column(
            modifier = Modifier
                .padding(DesignSystem.spacing.base.paddings.medium)
                .fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_order_history),
                contentDescription = null
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title is shown whether or not a model is present.
                Text(
                    text = stringResource(R.string.menu_order_history_title),
                    color = DesignSystem.colors.text.primary,
                    style = DesignSystem.typography.title
                )
                // A null monthName or lastPrice is replaced by an empty string, so the subtitle
                // resource always gets all three format arguments. The date is passed through
                // DateFormatter.format and then toString before it is inserted.
                model?.let {
                    // This tag differs from the card's own tag, so UI tests can find the subtitle
                    // on its own.
                    Text(
                        modifier = Modifier
                            .padding(top = 2.dp)
                            .testId("MenuOrderHistoryText"),
                        text = stringResource(
                            id = R.string.menu_order_history_subtitle,
                            DateFormatter.format(it.date).toString(),
                            it.monthName ?: "",
                            it.lastPrice ?: ""
                        ),
                        color = DesignSystem.colors.text.secondary,
                        overflow = TextOverflow.Ellipsis,
                        style = DesignSystem.typography.body
                    )
                }
            }
        }
    }
}
