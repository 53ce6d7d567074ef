/*
 * Draws one full-width, fixed-height, tappable row for a card, with SelectedCardItem showing the
 * card text, icon and relink flag at the start and a fixed drawable pushed to the end. Each
 * element carries a testId tag so UI tests can find it.
 */
package ride.cards

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import ui.compose.SelectedCardItem
import app.config.DesignSystem
import app.resources2.DrawableIds
import modifier2.testId
import app.ui.modifier.appClickable
import ru.altavan.base_cards.CardViewData

@Composable
fun CardItem(
    onCardClicked: () -> Unit,
    cardText: String,
    cardViewData: CardViewData,
) {
    // appClickable comes before padding, so the padded area is clickable too. The whole
    // fixed-height row is the tap target.
    Row(
        modifier = Modifier.fillMaxWidth()
            .height(DesignSystem.spacing.sizes.itemHeight)
            .testId("StartRideCardItem")
            .appClickable(onClick = { onCardClicked() })
            .padding(
                horizontal = DesignSystem.spacing.paddings.itemHorizontal,
                vertical = DesignSystem.spacing.paddings.itemVertical
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon resource id and isNeedToRelinkCard come straight from cardViewData, while the
        // text is supplied separately by the caller, so it can differ from the data's own number
        // text.
        SelectedCardItem(
            Modifier.testId("StartRideCardItemSelected"),
            cardText,
            cardViewData.cardIconResId,
            cardViewData.isNeedToRelinkCard
        )
        // The weighted Spacer takes all remaining width, which keeps the trailing image against
        // the right padding whatever the text length.
        Spacer(modifier = Modifier.weight(1f))
        // contentDescription is null, so accessibility services treat this image as decorative and
        // the row's click stays the only action.
        Image(
            painter = painterResource(DrawableIds.card_item_icon),
            contentDescription = null,
            modifier = Modifier.testId("StartRideCardItemImage")
        )
    }
}
