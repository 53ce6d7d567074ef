/*
 * Renders one selectable subscription period as a clickable card whose fill and border change with
 * isSelected, with the period and subtitle on the left and the price on the right. Each optional
 * line appears only when its value is present. The subtitle, trial and badge lines need a
 * non-empty string, the struck-through old price needs only a non-null one, and the badge also
 * needs isPopular.
 */
package subscription.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextDecoration
import app.config.DesignSystem
import app.ui.modifier.appClickable
import androidx.compose.ui.platform.testTag

/**
 * Вертикальная строка периода подписки: период и подпись слева, цена (и старая цена) справа,
 * бейдж и пробный период под ними. Выбранная строка обведена акцентной рамкой.
 */
@Composable
fun PeriodItem(
    modifier: Modifier = Modifier,
    periodText: String,
    subtitle: String?,
    oldPrice: String?,
    price: String,
    trialInfo: String?,
    isPopular: Boolean,
    badge: String?,
    isSelected: Boolean,
    testId: String,
    onClick: () -> Unit,
) {
    // The card is clipped with its own shape before the click handler is added, so anything drawn
    // for the click stays inside the rounded outline.
    val shape = DesignSystem.shapes.rounded.medium
    // When the card is not selected, its border takes the container's tertiary colour, so the
    // border cannot be seen but keeps its width. Selecting a card therefore changes only colours,
    // not its size.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .testTag(testId)
            .appClickable(interval = 0L, onClick = onClick),
        shape = shape,
        colors = CardDefaults.cardColors(
            containerColor = if (isSelected) DesignSystem.colors.background.primary else DesignSystem.colors.background.tertiary,
        ),
        border = BorderStroke(
            width = DesignSystem.dimens.sizes.borderWidth,
            color = if (isSelected) DesignSystem.colors.accents.primary else DesignSystem.colors.background.tertiary,
        ),
    ) {
        Column(modifier = Modifier.padding(DesignSystem.dimens.spacing.medium)) {
            Row(modifier = Modifier.fillMaxWidth()) {
                // weight(1f) gives the left column all the width the price column leaves, which
                // keeps the price against the right edge.
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = periodText, color = DesignSystem.colors.text.primary, style = DesignSystem.typography.subtitle)
                    // isNullOrEmpty treats "" like null, so an empty subtitle adds no line.
                    if (!subtitle.isNullOrEmpty()) {
                        Text(text = subtitle, color = DesignSystem.colors.text.tertiary, style = DesignSystem.typography.caption)
                    }
                }
                Column {
                    Text(text = price, color = DesignSystem.colors.text.primary, style = DesignSystem.typography.title)
                    // Only null is checked here, so an empty oldPrice still adds an empty
                    // struck-through line, unlike the other optional texts.
                    if (oldPrice != null) {
                        Text(
                            text = oldPrice,
                            color = DesignSystem.colors.text.tertiary,
                            style = DesignSystem.typography.caption,
                            textDecoration = TextDecoration.LineThrough,
                        )
                    }
                }
            }
            // A popular period shows its badge; the trial line follows when there is one.
            if (isPopular && !badge.isNullOrEmpty()) {
                // A badge on a period that is not popular is not shown, and a popular period with
                // a null or empty badge shows nothing here.
                Text(text = badge, color = DesignSystem.colors.accents.secondary, style = DesignSystem.typography.caption)
            }
            if (!trialInfo.isNullOrEmpty()) {
                Text(text = trialInfo, color = DesignSystem.colors.text.tertiary, style = DesignSystem.typography.caption)
            }
        }
    }
}
