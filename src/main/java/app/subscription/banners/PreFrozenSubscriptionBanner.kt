/*
 * Draws a rounded banner telling the user that a subscription will be frozen on a given date, with
 * the same layout as FrozenSubscriptionBanner. The only difference in data is freezeDate, which is
 * placed into the title text. All other texts, colours and images come from resources, and text
 * styles from DesignSystem.typography.
 */
package app.subscription.banners

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.R

@Composable
fun PreFrozenSubscriptionBanner(
    modifier: Modifier = Modifier,
    freezeDate: String
) {
    // The caller's modifier carries the card's size and position; the rounded 16dp background is
    // added to it.
    Box(
        modifier = modifier.background(
            colorResource(R.color.banner_background),
            shape = RoundedCornerShape(16.dp)
        )
    ) {
        // The picture fills the Box, which is only as large as the Row, and clips to the same 16dp
        // corner radius as the card.
        Image(
            painter = painterResource(R.drawable.bg_subscription_banner),
            contentDescription = "",
            modifier = Modifier.matchParentSize().clip(RoundedCornerShape(16.dp)),
            contentScale = ContentScale.Crop
        )
        Row(
            modifier = Modifier
                .background(
                    colorResource(R.color.banner_background),
                    shape = RoundedCornerShape(16.dp)
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier
                    .padding(
                        start = 20.dp,
                        end = 0.dp,
                        top = 20.dp,
                        bottom = 20.dp
                    )
                    .weight(0.6f)
            ) {
                // freezeDate goes in as a format argument of the title resource unchanged, so the
                // caller must pass it already formatted for display; it is shown exactly as given.
                Text(
                    text = stringResource(R.string.pre_frozen_subscription_banner_title, freezeDate),
                    modifier = Modifier.padding(bottom = 8.dp),
                    style = DesignSystem.typography.title,
                )
                Text(
                    text = stringResource(R.string.pre_frozen_subscription_banner_description),
                    color = colorResource(R.color.text_secondary),
                    style = DesignSystem.typography.body,
                )
            }
            // This box takes 0.4 of the row's width against the text column's 0.6, for example
            // 120dp of a 300dp row, and centres the icon inside it.
            Box(
                modifier = Modifier.weight(0.4f)
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_subscription_pre_frozen),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center).clip(RoundedCornerShape(16.dp))
                )
            }
        }
    }
}
