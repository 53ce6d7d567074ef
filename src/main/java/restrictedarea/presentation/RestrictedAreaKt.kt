/*
 * Draws the restricted-area notice in Compose: a centered title carrying the rule number, a
 * secondary-colored subtitle, a bordered card listing two restrictions, and a close button.
 * RestrictedArea lays out the column and hands each card row to the private Restriction, which
 * pairs a tinted circular icon with text. Spacing, colors, typography and icons come from
 * DesignSystem and strings from ResourceIds, so no state is held here; onCloseClick goes straight
 * to the button.
 */
package restrictedarea.presentation

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.ResourceIds
import modifier2.ShadowType
import modifier2.shadow
import app.ui.topbar.HorizontalDivider
import ui.widgets.buttons.SecondaryButton

/**
 * ruleNumber is passed as a format argument to the title string resource, and dismissal is left to
 * the caller through onCloseClick.
 */
@Composable
fun RestrictedArea(
    ruleNumber: Int,
    onCloseClick: () -> Unit
) {
    // The column only fills width and wraps its height, so SpaceEvenly has no spare space to
    // share; the explicit Spacers set the vertical gaps.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(DesignSystem.dimensions.spacing.extraLarge))
        Text(
            text = stringResource(ResourceIds.restricted_area_title, ruleNumber),
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.title
        )
        Spacer(modifier = Modifier.height(DesignSystem.dimensions.spacing.small))
        Text(
            text = stringResource(ResourceIds.restricted_area_subtitle),
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.body.copy(
                color = DesignSystem.colors.text.secondary
            )
        )
        // In the card below, modifiers apply in order: padding comes first so border, shadow and
        // fill are all inset from the screen edges, and clip precedes background so the fill is
        // cut to the same rounded corners as the border.
        Spacer(modifier = Modifier.height(DesignSystem.dimensions.spacing.large))
        // Bordered card holding the list of restrictions
        Column(
            modifier = Modifier
                .padding(horizontal = DesignSystem.dimensions.padding.medium)
                .border(
                    BorderStroke(1.dp, DesignSystem.colors.surface.border),
                    RoundedCornerShape(DesignSystem.dimensions.cornerRadius.medium)
                )
                .shadow(DesignSystem.shapes.rounded.medium, ShadowType.Card)
                .clip(RoundedCornerShape(DesignSystem.dimensions.cornerRadius.medium))
                .background(DesignSystem.colors.surface.card)
        ) {
            Restriction(
                iconRes = DesignSystem.icons.outlined.medium.restrictedRide,
                text = stringResource(ResourceIds.restricted_area_first_restriction)
            )
            // The divider sits only between the two rows, so the card has no line at its top or
            // bottom edge.
            HorizontalDivider()
            Restriction(
                iconRes = DesignSystem.icons.outlined.medium.restrictedParking,
                text = stringResource(ResourceIds.restricted_area_second_restriction)
            )
        }
        Spacer(modifier = Modifier.height(DesignSystem.dimensions.spacing.huge))
        SecondaryButton(
            modifier = Modifier.padding(
                horizontal = DesignSystem.dimensions.padding.medium,
                vertical = DesignSystem.dimensions.padding.small
            ),
            text = stringResource(ResourceIds.close),
            onClick = onCloseClick
        )
    }
}

/**
 * One card row: a leading spacer, the icon on a circular background, a gap, then the text with end
 * padding so long text wraps before reaching the card edge.
 */
@Composable
private fun Restriction(
    iconRes: Int,
    text: String
) {
    Row(
        modifier = Modifier.padding(vertical = DesignSystem.dimensions.padding.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(DesignSystem.dimensions.spacing.medium))
        // A null contentDescription marks the icon as decorative, so accessibility services read
        // only the text beside it.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .background(DesignSystem.colors.surface.iconBackground, DesignSystem.shapes.circle)
                .padding(DesignSystem.dimensions.padding.extraSmall),
            tint = DesignSystem.colors.content.brand.primary
        )
        Spacer(modifier = Modifier.width(DesignSystem.dimensions.spacing.small))
        Text(
            text = text,
            modifier = Modifier.padding(end = DesignSystem.dimensions.padding.large),
            style = DesignSystem.typography.body
        )
    }
}
