/*
 * Draws a tappable card with a cashback icon beside two lines of text: the amount line, followed
 * by a second icon, and a description under it. The caller's modifier is applied first, so size
 * rules such as a Row weight take effect before the card's background, shadow and click handling.
 * A tap anywhere on the card calls onOpenCashbackClicked.
 */
package mirivel

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.ui.compose.figmaShadow
import app.ui.compose.invisibleClickable
import modifier2.testId

/**
 * modifier has no default, so every caller must pass one; MiriVelView passes a half-width weight.
 */
@Composable
fun CashbackView(
    modifier: Modifier,
    cashbackAmount: Int,
    onOpenCashbackClicked: () -> Unit,
) {
    // Centred content alignment matters when the box is wider than its Row, because the Row has no
    // fillMaxWidth: given a weighted width, the icon and texts sit in the middle of the card
    // rather than at its start.
    Box(
        modifier =
            modifier
                .background(
                    DesignSystem.colors.background.card,
                    RoundedCornerShape(20.dp)
                )
                .figmaShadow(
                    offsetY = 8.dp,
                    blur = 32.dp,
                    alpha = 0.05f,
                )
                .invisibleClickable { onOpenCashbackClicked() },
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier.padding(
                horizontal = 20.dp,
                vertical = 16.dp
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // contentDescription is null, so accessibility services treat this icon as decorative,
            // as with the second icon below.
            Image(
                painter = painterResource(DrawableIds.cashback_icon),
                contentDescription = null,
                modifier = Modifier.testId("MtsSubscriptionCashbackViewImage"),
            )

            // The 16dp start padding separates the texts from the icon, and the top arrangement
            // puts the amount row first with the description under it.
            Column(
                modifier = Modifier
                    .padding(start = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // cashbackAmount is passed as the format argument of the string resource, so
                    // for 150 the resource's own format decides how 150 appears next to the second
                    // icon.
                    Text(
                        text = stringResource(ResourceIds.cashback_amount, cashbackAmount),
                        modifier = Modifier.testId("MtsSubscriptionCashbackViewText"),
                        color = DesignSystem.colors.text.primary,
                        style = DesignSystem.typography.subtitle
                    )

                    Image(
                        painter = painterResource(DrawableIds.cashback_amount_icon),
                        contentDescription = null,
                        modifier = Modifier.testId("MtsSubscriptionCashbackViewSecondImage"),
                    )
                }

                Text(
                    text = stringResource(ResourceIds.cashback_description),
                    modifier = Modifier.testId("MtsSubscriptionCashbackViewSecondText"),
                    color = DesignSystem.colors.text.secondary,
                    style = DesignSystem.typography.caption
                )
            }
        }
    }
}
