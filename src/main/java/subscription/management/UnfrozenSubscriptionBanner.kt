/*
 * Draws a banner with a cropped, rounded background picture behind a centered title and
 * description, all text taken from resources. The Box stacks the image under the text column. The
 * image uses matchParentSize, so the column's content and padding set the banner's size while the
 * image only fills it.
 */
package subscription.management

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import resources.ColorIds
import app.resources2.DrawableIds
import app.resources2.StringIds
import app.config.DesignSystem

@Composable
fun UnfrozenSubscriptionBanner(modifier: Modifier = Modifier) {
    // The caller's modifier applies only to this outer Box, so the banner's size and outer spacing
    // come from the call site.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // Background image stretched over the whole banner
        Image(
            painter = painterResource(DrawableIds.unfrozenBannerBackground),
            contentDescription = null,
            modifier = Modifier
                .matchParentSize()
                .clip(RoundedCornerShape(16.dp)),
            contentScale = ContentScale.Crop,
        )
        // The 20 dp padding keeps the text clear of the background's 16 dp rounded corners.
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(StringIds.unfrozenBannerTitle),
                modifier = Modifier.padding(bottom = 8.dp),
                style = DesignSystem.typography.headline,
            )
            // Only the description sets an explicit color; the title takes whatever color its
            // headline style or surrounding content supplies.
            Text(
                text = stringResource(StringIds.unfrozenBannerDescription),
                color = colorResource(ColorIds.unfrozenBannerDescription),
                style = DesignSystem.typography.body,
            )
        }
    }
}
