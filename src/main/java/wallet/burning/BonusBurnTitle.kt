/*
 * Builds the header for burning bonuses: a burning icon tinted with the warning color, a one-line
 * total text, and an expand or collapse arrow chosen by highlighted. Two string resources are
 * available, and the text uses one or the other depending on whether a date was supplied. The
 * three children first measure at their own sizes. When the text layout reports overflow, local
 * state flips and every child gets a weight, so the text is limited and ellipsized rather than
 * crowding the arrow.
 */
package wallet.burning

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.modifier.`if`
import modifier2.testId

@Composable
fun BonusBurnTitle(
    modifier: Modifier = Modifier,
    totalBurningDate: String,
    totalBurningValue: String,
    highlighted: Boolean,
) {
    // Becomes true once the title text overflows; the row then switches to weighted children.
    var isExpanded by remember { mutableStateOf(false) }
    // An empty date selects the format that takes only the value. Otherwise the value is passed as
    // the first format argument and the date as the second.
    val text = if (totalBurningDate.isEmpty()) {
        stringResource(
            id = ResourceIds.burning_bonuses_total,
            totalBurningValue
        )
    } else {
        stringResource(
            id = ResourceIds.burning_bonuses_total_with_date,
            totalBurningValue,
            totalBurningDate
        )
    }
    // Keyed on highlighted, so the resource is chosen again only when that flag changes.
    // Highlighted shows the collapse arrow, and not highlighted shows the expand arrow.
    val expandIconRes = remember(highlighted) {
        if (highlighted) {
            DesignSystem.icons
                .common
                .arrows
                .collapse
        } else {
            DesignSystem.icons
                .common
                .arrows
                .expand
        }
    }

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(
                id = DesignSystem.icons
                    .common
                    .status
                    .burning
            ),
            contentDescription = null,
            modifier = Modifier
                .size(DesignSystem.shapes.sizes.iconMedium)
                .`if`(isExpanded) { weight(0.05f) }
                .testId("WalletBonusBurnIcon"),
            colorFilter = ColorFilter.tint(DesignSystem.colors.accent.warning),
        )
        // The weight modifier is added only while isExpanded is true. Padding follows it, so the
        // horizontal spacing stays inside the weighted width.
        Text(
            text = text,
            modifier = Modifier
                .`if`(isExpanded) { weight(0.9f) }
                .padding(horizontal = DesignSystem.shapes.spacing.textHorizontal)
                .testId("WalletBonusBurnValue"),
            color = DesignSystem.colors.text.secondary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            onTextLayout = { textLayoutResult ->
                if (textLayoutResult.hasVisualOverflow) {
                    // The flag is only ever set to true and never back to false. Once overflow is
                    // seen, the weighted layout stays for as long as this state is remembered,
                    // even if the text later gets shorter. The weights 0.05, 0.9 and 0.05 add up
                    // to 1, so the text is offered the largest share of the row.
                    isExpanded = true
                }
            },
            style = DesignSystem.typography.title,
        )
        // This arrow uses the secondary icon tint, unlike the warning tint on the burning icon.
        // With a null contentDescription it is decorative only.
        Image(
            painter = painterResource(
                id = expandIconRes
            ),
            contentDescription = null,
            modifier = Modifier
                .`if`(isExpanded) { weight(0.05f) }
                .testId("WalletBonusBurnExpandIcon"),
            colorFilter = ColorFilter.tint(DesignSystem.colors.icon.secondary),
        )
    }
}
