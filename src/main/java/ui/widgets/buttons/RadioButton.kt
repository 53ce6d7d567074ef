/*
 * Draws a stateless radio control that crossfades between a tinted checked icon and an empty
 * bordered box as selected changes. The caller holds the selection and must pass back the value
 * given to onClick for the control to switch.
 */
package ui.widgets.buttons

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem

@Composable
fun RadioButton(modifier: Modifier = Modifier, selected: Boolean, onClick: (Boolean) -> Unit) {
    // AnimatedContent keys on selected, so each change fades the old state out and the new one in
    // at the same time over 90 ms, with both fades starting or ending at alpha 0.
    AnimatedContent(
        selected,
        modifier = modifier
            .size(DesignSystem.dimens.sizes.radio),
        transitionSpec = {
            fadeIn(tween(90), 0f) togetherWith fadeOut(tween(90), 0f)
        },
        contentAlignment = Alignment.Center,
    ) { targetSelected ->
        val shape = RoundedCornerShape(DesignSystem.dimens.corners.radio)
        if (targetSelected) {
            // The first padding leaves a margin inside the fixed radio size, and background plus
            // clip give the click ripple the rounded shape. The second padding then insets the
            // icon inside that filled shape.
            Image(
                painter = painterResource(DesignSystem.resources.icons.radio.checked),
                contentDescription = null,
                modifier = Modifier
                    .padding(DesignSystem.dimens.spacing.radio)
                    .background(
                        DesignSystem.colors.accent.primary,
                        shape,
                    )
                    .clip(shape)
                    .clickable {
                        // This reports the negation of the outer selected value rather than
                        // targetSelected, and the control never flips its own state.
                        onClick(!selected)
                    }
                    .padding(DesignSystem.dimens.spacing.radio),
                colorFilter = ColorFilter.tint(DesignSystem.colors.radio.icon),
            )
        } else {
            Box(
                modifier = Modifier
                    .padding(DesignSystem.dimens.spacing.radio)
                    .background(DesignSystem.colors.text.label, shape)
                    .border(1.dp, DesignSystem.colors.radio.border, shape)
                    .clip(shape)
                    .clickable {
                        onClick(!selected)
                    },
            )
        }
    }
}
