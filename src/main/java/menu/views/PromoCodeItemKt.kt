/*
 * Draws a fixed-height, full-width promo code card whose whole surface is one debounced click
 * target that calls onPromoCodeClick. Inside, a ConstraintLayout stacks an illustration, a centred
 * title and a bordered pill-shaped action label from top to bottom. The vertical biases keep the
 * three items packed together toward the bottom of the card, with spare height collecting above
 * the illustration.
 */
package menu.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.config.DesignSystem
import app.resources2.ResourceIds
import modifier2.testId
import modifiers.debouncedClickable

@Composable
fun PromoCodeItem(
    modifier: Modifier = Modifier,
    onPromoCodeClick: () -> Unit
) {
    // Height is fixed at 134dp, so a larger illustration or a taller title font can push the stack
    // past the card edges rather than grow the card.
    Surface(
        modifier = modifier.height(134.dp)
            .fillMaxWidth()
            .clip(DesignSystem.shapes.rounded.large)
            .testId("MenuPromoCodeItem")
            .debouncedClickable(onClick = onPromoCodeClick),
        color = DesignSystem.colors.background.surface,
        elevation = 0.dp
    ) {
        // Each child is linked to its neighbours above and below, forming a vertical chain of
        // image, title and button inside the card.
        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            val (image, text, button) = createRefs()

            Image(
                painter = painterResource(DesignSystem.icons.common.promoCode),
                contentDescription = null,
                modifier = Modifier.size(DesignSystem.dimens.sizes.illustration)
                    .constrainAs(image) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(text.top)
                        // Bias 1 pushes the illustration down against the title, leaving free
                        // space above it.
                        verticalBias = 1f
                    },
            )
            // The title fills the width minus large horizontal padding and is centred; bias 0
            // keeps it directly under the image.
            Text(
                text = stringResource(ResourceIds.promoCodeTitle),
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(text) {
                        top.linkTo(image.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(button.top)
                        verticalBias = 0f
                    }
                    .padding(horizontal = DesignSystem.dimens.padding.large),
                style = DesignSystem.typography.title,
                color = DesignSystem.colors.text.primary,
                textAlign = TextAlign.Center
            )
            // Action pill, at least 32dp tall and otherwise as large as its label. Because border
            // comes before background in the chain, the outline is drawn over the fill instead of
            // being covered by it. The pill has no handler of its own, so a tap on it goes to the
            // card's onPromoCodeClick.
            Box(
                modifier = Modifier
                    .heightIn(min = 32.dp)
                    .wrapContentSize()
                    .constrainAs(button) {
                        top.linkTo(text.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                        verticalBias = 0f
                    }
                    .border(
                        width = DesignSystem.dimens.sizes.border,
                        color = DesignSystem.colors.border.primary,
                        shape = DesignSystem.shapes.rounded.medium
                    )
                    .background(DesignSystem.colors.background.surface, DesignSystem.shapes.rounded.medium),
                contentAlignment = Alignment.Center,
            ) {
                // No maxLines is set, so the ellipsis applies only when the label runs out of
                // width.
                Text(
                    text = stringResource(ResourceIds.promoCodeAction),
                    overflow = TextOverflow.Ellipsis,
                    style = DesignSystem.typography.button,
                    color = DesignSystem.colors.text.accent
                )
            }
        }
    }
}
