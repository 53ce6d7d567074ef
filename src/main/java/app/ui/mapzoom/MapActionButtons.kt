/*
 * Two stateless Compose pieces for the map screen: a column of two icon buttons and a tappable
 * text banner. Each clips to its rounded shape before painting the background, so the colour and
 * the click ripple stay inside the corners. Taps go straight to the lambdas passed in.
 */
package app.ui.mapzoom

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem

/**
 * Two map buttons stacked in one rounded column, as the map's side actions show them; each reports
 * its own tap.
 */
@Composable
fun MapActionButtons(
    modifier: Modifier = Modifier,
    onFirstClick: () -> Unit,
    onSecondClick: () -> Unit,
) {
    val shape = RoundedCornerShape(DesignSystem.spacing.radius.large)
    Column(
        modifier = modifier.clip(shape).background(DesignSystem.colors.mapButton.normal),
        verticalArrangement = Arrangement.spacedBy(1.dp),
    ) {
        // Pairing each icon with its callback lets one loop build both buttons, in list order from
        // top to bottom.
        listOf(
            DesignSystem.drawables.icons.regular.leading to onFirstClick,
            DesignSystem.drawables.icons.regular.trailing to onSecondClick,
        ).forEach { (icon, onClick) ->
            Box(modifier = Modifier.size(DesignSystem.spacing.size.mapButton).clickable(onClick = onClick)) {
                // The 14 dp padding draws the icon smaller than the fixed mapButton-sized box,
                // while the whole box stays clickable.
                Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.padding(14.dp))
            }
        }
    }
}

/** An information banner: a title over a subtitle on the secondary background; a tap reports onClick. */
@Composable
fun InfoBanner(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    onClick: () -> Unit,
) {
    // The banner reads its radius and spacing from DesignSystem.dimens, while the buttons read
    // theirs from DesignSystem.spacing.
    val shape = RoundedCornerShape(DesignSystem.dimens.radius.medium)
    // Because clickable comes before padding, the whole padded area takes the tap and shows the
    // ripple, not just the text.
    Column(
        modifier = modifier.clip(shape).background(DesignSystem.colors.background.secondary)
            .clickable(onClick = onClick).padding(DesignSystem.dimens.spacing.medium),
    ) {
        // Title and subtitle sit with no gap between them, each in its own style and text colour.
        Text(title, style = DesignSystem.typography.body, color = DesignSystem.colors.text.primary)
        Text(subtitle, style = DesignSystem.typography.caption, color = DesignSystem.colors.text.secondary)
    }
}
