/*
 * Draws a fixed-height tappable card that leads to subscriptions. It has a vertical gradient
 * background, a picture pinned to the right edge, and a vertically centered title and one-line
 * subtitle on the left. Only the click handler and an optional modifier come from the caller. The
 * texts, picture and styling come from resources and DesignSystem.
 */
package menu.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.ui.modifier.appClickable
import resources.R

/**
 * Kept at file level so the list is built once rather than on each recomposition. The brush below
 * runs from the first color at the top to the second at the bottom.
 */
private val gradientColors = listOf(Color(0xFFFFFFFF), Color(0xFFFDEBF8))

@Composable
fun SubscriptionItem(modifier: Modifier = Modifier, onSubscriptionsClick: () -> Unit) {
    val brush = Brush.verticalGradient(colors = gradientColors)
    // Shared by the card and its image so the picture fills the card height
    val itemHeight = 84.dp
    // The clip keeps the click ripple inside the rounded outline, while shape gives the card's own
    // surface and its elevation shadow rounded corners.
    Card(
        modifier = modifier
            .padding(top = DesignSystem.dimens.paddings.medium)
            .fillMaxWidth()
            .height(itemHeight)
            .clip(DesignSystem.shapes.rounded.large)
            .appClickable(onClick = onSubscriptionsClick),
        shape = RoundedCornerShape(DesignSystem.dimens.corners.large),
        colors = CardDefaults.cardColors(containerColor = DesignSystem.colors.backgrounds.card),
        elevation = CardDefaults.cardElevation()
    ) {
        // The gradient is painted over the card's container color across the whole card.
        Box(
            modifier = Modifier.fillMaxSize()
                .background(brush = brush)
        ) {
            // Declared before the Column, so the texts draw over the picture where they overlap.
            // FillHeight scales it to the 84 dp height and keeps its aspect ratio.
            Image(
                painter = painterResource(R.drawable.menu_subscription_image),
                contentDescription = null,
                modifier = Modifier.height(itemHeight).align(Alignment.CenterEnd),
                contentScale = ContentScale.FillHeight
            )

            // Center arrangement places the two lines in the middle of the full card height.
            Column(modifier = Modifier.fillMaxHeight(), verticalArrangement = Arrangement.Center) {
                Text(
                    text = stringResource(R.string.menu_subscription_title),
                    modifier = Modifier.padding(start = DesignSystem.dimens.paddings.large),
                    style = DesignSystem.typography.body
                )
                // Limited to one line with an ellipsis, so a long subtitle cannot grow past the
                // fixed card height. The title above has no such limit.
                Text(
                    text = stringResource(R.string.menu_subscription_subtitle),
                    modifier = Modifier.padding(
                        start = DesignSystem.dimens.paddings.large,
                        top = DesignSystem.dimens.paddings.extraSmall
                    ),
                    color = DesignSystem.colors.text.secondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = DesignSystem.typography.caption
                )
            }
        }
    }
}
