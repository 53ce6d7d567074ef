/*
 * Draws a full-width button of fixed height with flat elevation in every state, a centred label
 * and an add icon pinned to the right edge. The label's font size follows the device screen width
 * rather than the button's own width.
 */
package app.rentinfo.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import theme.UiTheme

@Composable
fun PlusPbButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
) {
    // Reading the configuration here makes the button recompose when it changes, such as on
    // rotation, so the font choice below stays current.
    val configurationRange = LocalConfiguration.current
    val screenWidthDp = configurationRange.screenWidthDp
    // All four elevation values are zero, so the button stays flat when pressed, hovered or
    // focused.
    Button(
        modifier = modifier
            .height(UiTheme.dp.size.extraLarge)
            .fillMaxWidth(),
        onClick = onClick,
        shape = UiTheme.shapes.rounded.medium,
        colors = ButtonDefaults.buttonColors(backgroundColor = UiTheme.colors.accent.plus.background),
        elevation = ButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp,
            hoveredElevation = 0.dp,
            focusedElevation = 0.dp,
        ),
        contentPadding = PaddingValues(UiTheme.dp.spacing.small),
    ) {
        // The Box fills the button's content area so the label can sit in the centre while the
        // icon is aligned separately to the end.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // Long labels are cut with an ellipsis. The horizontal padding applies to both sides,
            // so the label stays centred.
            Text(
                modifier = Modifier.padding(horizontal = UiTheme.dp.size.medium),
                text = text,
                overflow = TextOverflow.Ellipsis,
                style = UiTheme.presets.body.copy(
                    color = UiTheme.colors.accent.plus.content,
                    // Narrow screens use the smaller caption font size
                    fontSize = if (screenWidthDp >= 411) {
                        // A width of exactly 411 dp already gets the body size. A 360 dp screen
                        // falls to the caption size.
                        UiTheme.presets.body.fontSize
                    } else {
                        UiTheme.presets.caption.fontSize
                    },
                ),
            )
            // The icon is aligned to the end of the Box, inside the button's small content
            // padding.
            Image(
                modifier = Modifier
                    .size(UiTheme.dp.size.large, UiTheme.dp.size.small)
                    .align(Alignment.CenterEnd),
                painter = painterResource(UiTheme.icons.common.add),
                contentDescription = null,
            )
        }
    }
}
