/*
 * Composable building blocks for screens: flat rounded buttons (one with a loading spinner), back
 * and close icon buttons, a drag handle image, a tappable row with icon, label and chevron, a
 * one-dp divider and a themed switch. Colors are passed as resource ids and resolved with
 * colorResource at composition time, and button and row text uses title4Style and bodyStyle. The
 * DefaultComponents object forwards to ContentDivider and DefaultLoaderButton under lowercase
 * names.
 */
package ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.design.palette.LegacyPalette
import app.resources2.ColorIds
import app.resources2.DrawableIds
import modifier2.testId

/**
 * Default button component.
 *
 * @param modifier - Modifier for the button.
 * @param height - Height of the button. Defaults to 48.dp.
 * @param enabled - Whether the button is enabled. Defaults to `true`.
 * @param clickable - Whether clicks reach [onClick]. Defaults to [enabled].
 * @param text - Text to display in the button.
 * @param onClick - Lambda to be called when the button is clicked.
 * @param containerColor - Color resource of the button container.
 * @param textColor - Color resource of the button text while enabled.
 */
@Deprecated("Use Button from uikit.widgets")
@Composable
fun DefaultButton(
    modifier: Modifier = Modifier,
    height: Dp = 48.dp,
    enabled: Boolean = true,
    clickable: Boolean = enabled,
    text: String,
    onClick: () -> Unit = {},
    containerColor: Int = ColorIds.buttonBackground,
    textColor: Int = ColorIds.buttonText,
) {
    // When clickable is false, onClick is replaced by an empty lambda while enabled still controls
    // the look. For example, enabled = true and clickable = false draws containerColor and
    // textColor but ignores taps. All four elevations are zero, so the button stays flat when
    // pressed, hovered or focused.
    Button(
        onClick = if (clickable) onClick else {{}},
        modifier = modifier.height(height),
        enabled = enabled,
        elevation = ButtonDefaults.elevation(
            pressedElevation = 0.dp,
            hoveredElevation = 0.dp,
            defaultElevation = 0.dp,
            focusedElevation = 0.dp,
        ),
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorResource(containerColor),
            disabledBackgroundColor = colorResource(ColorIds.buttonDisabledBackground),
        ),
    ) {
        // The text color follows enabled and not clickable. Any disabled button uses
        // ColorIds.textDisabled, whatever textColor the caller passed.
        Text(
            text = text,
            style = title4Style(colorResource(if (enabled) textColor else ColorIds.textDisabled))
        )
    }
}

/**
 * The caller must pass a modifier because there is no default. IconButton supplies the touch
 * target and ripple, and the arrow is tinted with ColorIds.iconTint.
 */
@Composable
fun navigationBackButton(
    modifier: Modifier,
    onClick: () -> Unit,
) {
    IconButton(
        onClick = onClick,
        modifier = modifier
    ) {
        Icon(
            painter = painterResource(DrawableIds.arrowBack),
            contentDescription = null,
            tint = colorResource(ColorIds.iconTint)
        )
    }
}

@Composable
fun BottomSheetDragger(
    modifier: Modifier
) {
    // The fixed 32 by 4 dp size is chained after the caller's modifier, so the handle draws at
    // that size inside whatever padding or alignment the caller adds.
    Image(
        painter = painterResource(DrawableIds.bottomSheetDragger),
        contentDescription = null,
        modifier = modifier
            .width(32.dp)
            .height(4.dp),
    )
}

/**
 * Works like navigationBackButton, except that it shows the close drawable and the modifier
 * defaults to an empty Modifier.
 */
@Composable
fun ButtonClose(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    IconButton(
        onClick = onClick,
        modifier = modifier
    ) {
        Icon(
            painter = painterResource(DrawableIds.close),
            contentDescription = null,
            tint = colorResource(ColorIds.iconTint)
        )
    }
}

@Composable
fun ChooseCardItem(
    modifier: Modifier = Modifier,
    cardText: String,
    iconRes: Int,
    testId: String,
    onClick: () -> Unit,
) {
    // The whole 64 dp, full-width row is the click target, with a ripple bounded to its area. The
    // interaction source is remembered so it survives recomposition. testId is applied after
    // clickable, so it tags the same row that receives the tap.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(64.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = true),
                onClick = onClick
            )
            .testId(testId),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.padding(start = 24.dp)
        )
        Text(
            text = cardText,
            modifier = Modifier.padding(start = 17.dp),
            style = bodyStyle()
        )
        // The weighted spacer takes up all leftover width, pushing the chevron to the end edge
        // however long cardText is. The icon sits 24 dp from the start, the label 17 dp after it,
        // and the chevron 26 dp from the end.
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painter = painterResource(DrawableIds.itemChevron),
            contentDescription = null,
            modifier = Modifier.padding(end = 26.dp)
        )
    }
}

@Composable
fun ContentDivider(modifier: Modifier = Modifier) {
    // The line comes from the Row's own 1 dp height and divider-colored background. Its content
    // lambda is empty, so nothing is drawn inside it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(color = colorResource(ColorIds.divider)),
        horizontalArrangement = Arrangement.Start
    ) {
    }
}

@Deprecated("Use Button from uikit.widgets")
@Composable
fun DefaultLoaderButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean,
    text: String,
    height: Dp = 48.dp,
    onClick: () -> Unit = {},
    containerColor: Int = ColorIds.buttonBackground,
    textColor: Int = ColorIds.buttonText,
) {
    // While loading, taps go to an empty lambda, but enabled is not changed. An enabled button
    // therefore keeps its enabled colors during loading and only stops reacting to taps.
    Button(
        onClick = if (loading) {{}} else onClick,
        modifier = modifier.height(height),
        enabled = enabled,
        elevation = ButtonDefaults.elevation(
            pressedElevation = 0.dp,
            hoveredElevation = 0.dp,
            defaultElevation = 0.dp,
            focusedElevation = 0.dp,
        ),
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorResource(containerColor),
            disabledBackgroundColor = colorResource(ColorIds.buttonDisabledBackground),
        ),
    ) {
        // The spinner replaces the label entirely and is always colored ColorIds.buttonText, even
        // when a different textColor is given. At 32 dp it fits inside the default 48 dp height.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(32.dp)
                    .align(Alignment.CenterVertically),
                color = colorResource(ColorIds.buttonText),
                strokeWidth = 2.dp
            )
        } else {
            Text(
                text = text,
                style = title4Style(colorResource(if (enabled) textColor else ColorIds.textDisabled))
            )
        }
    }
}

@Deprecated(
    "Use Switch from uikit.widgets",
)
@Composable
fun DefaultSwitch(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // Passing a non-null but empty thumbContent makes the Material3 switch size its thumb as if it
    // held content, so the unchecked thumb does not shrink. The thumb is accentBlue in both
    // states, so only the track tells checked from unchecked. Each border matches its track, so no
    // separate outline shows.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        thumbContent = {},
        colors = SwitchDefaults.colors(
            checkedThumbColor = LegacyPalette.accentBlue,
            checkedTrackColor = LegacyPalette.headerCream,
            checkedBorderColor = LegacyPalette.headerCream,
            uncheckedThumbColor = LegacyPalette.accentBlue,
            uncheckedTrackColor = LegacyPalette.skeletonGrey,
            uncheckedBorderColor = LegacyPalette.skeletonGrey,
        )
    )
}

/** The design system's components as the newer screens call them (DefaultComponents.contentDivider). */
object DefaultComponents {
    /**
     * Forwards the modifier unchanged to ContentDivider.
     */
    @Composable
    fun contentDivider(modifier: Modifier = Modifier) = ContentDivider(modifier)

    /**
     * Maps isLoading to loading. Every other DefaultLoaderButton parameter keeps its default:
     * enabled true, 48 dp height and the standard container and text colors.
     */
    @Composable
    fun defaultLoaderButton(modifier: Modifier = Modifier, isLoading: Boolean, text: String, onClick: () -> Unit) =
        DefaultLoaderButton(modifier = modifier, loading = isLoading, text = text, onClick = onClick)
}
