/*
 * Renders one splash message as a rounded bubble that expands down from its top edge and fades in
 * when it is first composed. The transition state is remembered, so recomposition keeps the bubble
 * shown instead of playing the entrance again. The index decides the corner shape.
 */
package splash.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.config.DesignSystem

@Composable
internal fun showSplashMessageItem(index: Int, message: String) {
    // Starts hidden and targets visible, so the message animates in when first composed.
    val visible = remember {
        MutableTransitionState(false).apply {
            targetState = true
        }
    }
    // The width is capped at 300.dp, so long messages wrap inside the bubble instead of spanning
    // the screen.
    AnimatedVisibility(
        visibleState = visible,
        modifier = Modifier.widthIn(min = 0.dp, max = 300.dp),
        enter = expandVertically(expandFrom = Alignment.Top) + fadeIn(),
        exit = fadeOut()
    ) {
        // The first message uses the same corner on its top start and end sides.
        val topStartCorner =
            if (index == 0) DesignSystem.shapes.spacing.xLarge else DesignSystem.shapes.spacing.small
        // For example, index 0 gets xLarge on top start, top end and bottom end, while index 1
        // gets small on top start and large on top end and bottom end. The bottom-start corner is
        // small for all messages.
        val endCorner = if (index == 0) {
            DesignSystem.shapes.spacing.xLarge
        } else {
            DesignSystem.shapes.spacing.large
        }
        // The order matters: the outer bottom padding spaces the bubbles apart outside the
        // background, and the inner 14 by 6 dp padding sits inside it around the text.
        val modifier = Modifier
            .padding(bottom = DesignSystem.shapes.spacing.small)
            .background(
                color = DesignSystem.colors.background.secondary,
                shape = RoundedCornerShape(
                    topStart = topStartCorner,
                    topEnd = endCorner,
                    bottomEnd = endCorner,
                    bottomStart = DesignSystem.shapes.spacing.small
                )
            )
            .padding(
                horizontal = 14.dp,
                vertical = 6.dp
            )
        Text(
            text = message,
            modifier = modifier,
            color = DesignSystem.colors.text.secondary,
            style = DesignSystem.typography.body
        )
    }
}
