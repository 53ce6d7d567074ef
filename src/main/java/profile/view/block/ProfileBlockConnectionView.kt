/*
 * Draws a profile block that pairs a rounded, colored card with a full-width primary button, then
 * closes with a section divider and bottom spacing. The card puts a title and subtitle on the left
 * and an icon on the right. All content and colors come from the parameters. The button keeps no
 * state of its own and only forwards taps to onButtonClick.
 */
package profile.view.block

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import app.config.DesignSystem
import app.ui.topbar.SectionDivider
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton

@Composable
fun ProfileBlockConnectionView(
    modifier: Modifier = Modifier,
    iconId: Int,
    iconAlignment: Alignment.Vertical,
    iconSize: DpSize = DpSize(
        DesignSystem.dimensions.sizes.large,
        DesignSystem.dimensions.sizes.medium,
    ),
    title: String,
    subtitle: String,
    buttonText: String,
    backgroundColor: Color,
    onButtonClick: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
    ) {
        // height(IntrinsicSize.Max) makes the row as tall as its tallest child, the text column or
        // the icon, which gives the fillMaxHeight calls below a bounded height and lets
        // iconAlignment move the icon. The padding comes before clip and background, so the inset
        // sits outside the colored shape.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Max)
                .padding(horizontal = DesignSystem.dimensions.spacing.medium)
                .clip(DesignSystem.shapes.rounded.medium)
                .background(backgroundColor),
        ) {
            // weight(1f) gives the text column all the width the fixed-size icon leaves over. It
            // has no end padding, so the text runs right up to the icon.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(vertical = DesignSystem.dimensions.spacing.small)
                    .padding(start = DesignSystem.dimensions.spacing.small),
            ) {
                Text(
                    text = title,
                    color = DesignSystem.colors.text.primary,
                    style = DesignSystem.typography.titleMedium,
                )

                // fillMaxHeight lets the subtitle take the column height left below the title, and
                // wrapContentSize(Center) then centers the measured text inside that space on both
                // axes. A short subtitle therefore sits in the middle, and TextAlign.Left only
                // aligns lines within the text's own box.
                Text(
                    text = subtitle,
                    modifier = Modifier
                        .padding(top = DesignSystem.dimensions.spacing.extraSmall)
                        .fillMaxHeight()
                        .wrapContentSize(Alignment.Center),
                    color = DesignSystem.colors.text.secondary,
                    textAlign = TextAlign.Left,
                    style = DesignSystem.typography.bodySmall,
                )
            }

            // A null contentDescription marks the icon as decorative. ContentScale.Fit keeps its
            // aspect ratio inside iconSize.
            Image(
                painter = painterResource(iconId),
                contentDescription = null,
                modifier = Modifier
                    .size(iconSize)
                    .align(iconAlignment),
                contentScale = ContentScale.Fit,
            )
        }

        // The state is fixed at DEFAULT, so no input changes how the button looks.
        PrimaryButton(
            modifier = Modifier
                .padding(horizontal = DesignSystem.dimensions.spacing.medium)
                .padding(
                    top = DesignSystem.dimensions.spacing.extraLarge,
                    bottom = DesignSystem.dimensions.spacing.extraSmall,
                ),
            text = buttonText,
            state = ButtonState2.DEFAULT,
            onClick = onButtonClick,
        )

        SectionDivider()

        Spacer(Modifier.height(DesignSystem.dimensions.spacing.extraLarge))
    }
}
