/*
 * Draws a hold notice below an operation row: a caption-styled string resource filled with the
 * given value, inside a tinted bubble whose top-start corner is square. Two nested boxes split the
 * spacing: the outer one sets the margins against the row, and the inner one shifts the bubble
 * further by the hold indent, paints it, then pads the text inside.
 */
package wallet.operation.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

@Composable
fun HoldMessageView(value: String) {
    // The bottom margin reuses the corner radius token and the end margin reuses the indent token,
    // so changing either of them also moves the bubble's outer spacing.
    Box(
        modifier = Modifier
            .padding(
                start = app.config.DesignSystem.spacing.item.startPadding,
                end = app.config.DesignSystem.spacing.hold.indent,
                bottom = app.config.DesignSystem.spacing.hold.cornerRadius
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Modifier order matters here: the padding before background keeps the indent outside the
        // painted area, while the padding after it insets the text within the colour.
        Box(
            modifier = Modifier
                .padding(start = app.config.DesignSystem.spacing.hold.indent)
                .background(
                    color = app.config.DesignSystem.colors.background.holdBackground,
                    // Top start corner stays square
                    shape = RoundedCornerShape(
                        topEnd = app.config.DesignSystem.spacing.hold.cornerRadius,
                        bottomStart = app.config.DesignSystem.spacing.hold.cornerRadius,
                        bottomEnd = app.config.DesignSystem.spacing.hold.cornerRadius
                    )
                )
                .padding(
                    horizontal = app.config.DesignSystem.spacing.hold.horizontalPadding,
                    vertical = app.config.DesignSystem.spacing.hold.verticalPadding
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = stringResource(
                    app.resources2.ResourceIds.holdMessage,
                    value
                ),
                style = app.config.DesignSystem.typography.caption,
                color = app.config.DesignSystem.colors.text.hold
            )
        }
    }
}
