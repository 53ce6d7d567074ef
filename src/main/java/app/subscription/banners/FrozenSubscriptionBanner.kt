/*
 * Draws a rounded banner warning that a subscription will be frozen: a cropped background picture
 * sits behind a row with title and description on the left and a centred icon on the right. Only
 * the caller's modifier comes from outside; texts, colours and images come from resources.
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
fun FrozenSubscriptionBanner(modifier: Modifier = Modifier) {
    // The caller's modifier is extended, not replaced, so outside size and placement apply to the
    // whole card and its rounded background.
    Box(
        modifier = modifier.background(
            colorResource(R.color.banner_background),
            shape = RoundedCornerShape(16.dp)
        )
    ) {
        // matchParentSize sizes the picture to the Box only after the Row is measured, so the Row
        // alone sets the banner's size; Crop may cut the picture's edges to fill it.
        Image(
            painter = painterResource(R.drawable.bg_subscription_banner),
            contentDescription = "",
            modifier = Modifier.matchParentSize().clip(RoundedCornerShape(16.dp)),
            contentScale = ContentScale.Crop
        )
        // Drawn after the picture, so this background colour lies over the picture within the
        // Row's bounds.
        Row(
            modifier = Modifier
                .background(
                    colorResource(R.color.banner_background),
                    shape = RoundedCornerShape(16.dp)
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weights 0.6 and 0.4 split the Row's width: on a 300dp row the text column gets
            // 180dp, less its 20dp start padding, and the icon box 120dp.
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
                Text(
                    text = stringResource(R.string.frozen_subscription_banner_title),
                    modifier = Modifier.padding(bottom = 8.dp),
                    style = DesignSystem.typography.title,
                )
                Text(
                    text = stringResource(R.string.frozen_subscription_banner_description),
                    color = colorResource(R.color.text_secondary),
                    style = DesignSystem.typography.body
                )
            }
            Box(
                modifier = Modifier.weight(0.4f)
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_subscription_frozen),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center).clip(RoundedCornerShape(16.dp))
                )
            }
        }
    }
}
