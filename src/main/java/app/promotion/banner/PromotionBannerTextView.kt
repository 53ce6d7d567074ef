/*
 * Shows a promotional caption that animates in and out whenever isVisible changes, and sends
 * MainScreenEvent.OnPromotionBannerClicked through onEvent when the area is tapped. The same
 * rounded shape is used for the outer shadow and for the text background, so the two outlines line
 * up. The container fades and expands after a delay, while the text adds its own longer fade on
 * top of that.
 */
package app.promotion.banner

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.IntSize
import app.config.DesignSystem
import app.mainscreen.event.MainScreenEvent
import modifier2.testId
import app.ui.modifier.safeClickable

@Composable
fun PromotionTextView(
    modifier: Modifier = Modifier,
    promoText: String,
    isVisible: Boolean,
    onEvent: (MainScreenEvent) -> Unit,
) {
    // The shape is built once and passed to both shadow and background, so a change here reshapes
    // both together.
    val roundedCornerShape = RoundedCornerShape(
        topStart = DesignSystem.shapes.spacing.medium,
        topEnd = DesignSystem.shapes.radius.medium,
        bottomEnd = DesignSystem.shapes.radius.medium,
        bottomStart = DesignSystem.shapes.radius.medium,
    )
    // Both transitions start after a short delay
    val sizeAnimationSpec = tween<IntSize>(delayMillis = 350, easing = LinearOutSlowInEasing)
    val alphaAnimationSpec = tween<Float>(delayMillis = 350, easing = LinearOutSlowInEasing)
    // safeClickable sits before the paddings, so the tappable area includes the large vertical and
    // end padding; shadow comes after them, so it is drawn around the inset content only.
    AnimatedVisibility(
        visible = isVisible,
        modifier = modifier
            .safeClickable { onEvent(MainScreenEvent.OnPromotionBannerClicked) }
            .padding(vertical = DesignSystem.shapes.spacing.large)
            .padding(end = DesignSystem.shapes.spacing.large)
            .shadow(
                elevation = DesignSystem.shapes.elevation.card,
                shape = roundedCornerShape,
            )
            .testId("PromotionTitle"),
        enter = fadeIn(animationSpec = alphaAnimationSpec) + expandVertically(animationSpec = sizeAnimationSpec),
        exit = shrinkVertically(animationSpec = sizeAnimationSpec) + fadeOut(animationSpec = alphaAnimationSpec),
    ) {
        // animateEnterExit runs inside the parent's enter transition, so the text keeps fading for
        // 1350 ms while the container's fade and expand use the default tween length after the 350
        // ms delay.
        Text(
            text = promoText,
            modifier = Modifier
                .background(
                    color = DesignSystem.colors.background.accent,
                    shape = roundedCornerShape,
                )
                .padding(
                    horizontal = DesignSystem.shapes.spacing.small,
                    vertical = DesignSystem.shapes.spacing.extraSmall
                )
                .animateEnterExit(enter = fadeIn(animationSpec = tween(durationMillis = 1350))),
            style = DesignSystem.typography.caption
        )
    }
}
