/*
 * Draws a tappable card with the user's bonus balance: a wallet icon beside the amount at the top
 * and a localized label at the bottom. The caller passes the balance as already formatted text.
 * getBonusesTextColor picks its color by looking for a minus sign, so negative amounts stand out.
 * The card is 134 dp tall and takes half of the width it is offered.
 */
package menu.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.ui.modifier.appClickable
import modifier2.testId
import resources.R

@Composable
fun WalletItem(
    modifier: Modifier = Modifier,
    bonuses: String,
    onBonusesClick: () -> Unit,
) {
    val bonusesTextColor = getBonusesTextColor(bonuses)
    // fillMaxWidth(0.5f) takes half of the incoming maximum width, not half the screen. The clip
    // comes before the click modifier, so press feedback stays inside the rounded corners.
    Card(
        modifier = modifier.height(134.dp).fillMaxWidth(0.5f)
            .clip(RoundedCornerShape(DesignSystem.dimens.corners.large))
            .testId("MenuBonusesItem")
            .appClickable(onClick = onBonusesClick),
        colors = CardDefaults.cardColors(containerColor = DesignSystem.colors.backgrounds.card),
        elevation = CardDefaults.cardElevation()
    ) {
        // SpaceBetween with fillMaxHeight pushes the icon row to the top and the label to the
        // bottom of the padded card.
        Column(
            modifier = Modifier.padding(DesignSystem.dimens.paddings.large).fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            // Wallet icon with the bonuses amount
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The background is applied before the padding, so the circle surrounds the tinted
                // icon with a tiny margin.
                Image(
                    painter = painterResource(DesignSystem.icons.medium.outline.wallet),
                    contentDescription = null,
                    modifier = Modifier
                        .background(DesignSystem.colors.accent.container, DesignSystem.shapes.circle)
                        .padding(DesignSystem.dimens.paddings.tiny),
                    colorFilter = ColorFilter.tint(DesignSystem.colors.icons.accent),
                )
                // The amount is shown exactly as passed in; no number formatting happens here.
                Text(
                    text = bonuses,
                    modifier = Modifier.padding(start = DesignSystem.dimens.spacers.medium)
                        .testId("MenuBonusesText"),
                    color = bonusesTextColor,
                    style = DesignSystem.typography.title,
                )
            }
            Text(
                text = stringResource(R.string.menu_bonuses_label),
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.body,
            )
        }
    }
}

// A negative balance is shown in the error color
@Composable
private fun getBonusesTextColor(bonuses: String): Color =
    if (bonuses.contains("-")) {
        // The test is on the text, not on a parsed number. For example, "-150" gets this color,
        // while "150" falls through to the primary text color.
        DesignSystem.colors.status.negative.main
    } else {
        DesignSystem.colors.text.primary
    }
