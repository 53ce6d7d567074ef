/*
 * Renders a vertical list of subscription information cards, each a rounded, elevated surface
 * holding a 48dp network image beside a line of text. SubscriptionsInfoList walks the nullable
 * list, builds a modifier for each entry and passes it to the private item composable. Entries
 * with a deeplink report a SubscriptionBuyEvent.OpenDeeplink through onEvent when tapped. The
 * shimmer colour is resolved once per composition and shared by every item.
 */
package app.subscription.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.ui.compose.shimmerModifier
import subscription.purchase.SubscriptionBuyEvent
import ui.compose.NetworkImage
import ru.altavan.base_subscriptions.api.entity.SubscriptionInformation
import modifier2.testId
import app.config.DesignSystem
import uikit.R
import app.ui.modifier.`if`

/**
 * The caller's modifier is applied to the outer Surface before fillMaxWidth, so the clip, click
 * handling and spacing chosen by the list wrap the whole card.
 */
@Composable
private fun SubscriptionsInfoItem(
    text: String,
    imageUrl: String,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        elevation = 2.dp,
    ) {
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The padding comes before size, so the image slot is 48dp plus 20dp above and below,
            // 88dp tall in all, which sets the row's minimum height.
            Surface(
                modifier =
                Modifier
                    .padding(start = 20.dp, top = 20.dp, bottom = 20.dp)
                    .size(48.dp),
                shape = RoundedCornerShape(16.dp),
                elevation = 0.dp,
            ) {
                NetworkImage(
                    url = imageUrl,
                    contentScale = ContentScale.Crop,
                )
            }
            Text(
                text,
                modifier = Modifier.padding(start = 16.dp, top = 22.dp, end = 20.dp, bottom = 22.dp),
                style = DesignSystem.typography.body,
            )
        }
    }
}

@Composable
fun SubscriptionsInfoList(
    modifier: Modifier = Modifier,
    bordered: Boolean = false,
    list: List<SubscriptionInformation>?,
    onEvent: (SubscriptionBuyEvent) -> Unit,
) {
    // colorResource has to be read inside a composable, so it is read here once rather than per
    // item.
    val dest: Color = colorResource(R.color.shimmer)
    Column(
        modifier =
        modifier
            .background(Color.White)
            .padding(start = 20.dp, top = 16.dp, end = 20.dp)
            .fillMaxWidth(),
    ) {
        // A null or empty list leaves only the padded white column with no cards.
        list?.forEachIndexed { index, info ->
            // Items with a deeplink are clickable; [bordered] overlays the shimmer effect on every item
            if (info.deeplink != null) {
                val text: String = info.text
                val url: String = info.imageUrl
                val onClick: () -> Unit = { onEvent(SubscriptionBuyEvent.OpenDeeplink(info.deeplink)) }
                // Clip comes before clickable, so the bounded ripple follows the 16dp rounded
                // corners. Padding comes after clickable, so the 10dp gap under the card is inside
                // the clickable, rippling area.
                val p: Modifier = Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = true),
                        onClick = onClick,
                    )
                    .padding(bottom = 10.dp)
                // The test tag uses the zero-based index, so the third entry gets
                // "SubscriptionPurchaseInfoItem2".
                SubscriptionsInfoItem(
                    text, url,
                    modifier = p
                        .`if`(bordered) { shimmerModifier(RoundedCornerShape(16.dp), dest) }
                        .testId("SubscriptionPurchaseInfoItem" + index)
                )
            } else {
                // Uses the same 10dp bottom spacing as the clickable branch, so both kinds of card
                // are spaced alike.
                val padding: Modifier = Modifier.padding(bottom = 10.dp)
                SubscriptionsInfoItem(
                    info.text, info.imageUrl,
                    modifier = padding
                        .`if`(bordered) { shimmerModifier(RoundedCornerShape(16.dp), dest) }
                        .testId("SubscriptionPurchaseInfoItem" + index)
                )
            }
        }
    }
}
