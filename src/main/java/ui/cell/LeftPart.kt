/*
 * Describes the leading element of a list cell as a sealed set of variants, each of which draws
 * itself through its own Content composable. A caller builds one of the data classes (a drawable
 * icon, a network image, a local image, a short text badge, a numbered to-do step or a checkbox)
 * and calls Content. Each variant maps its enum options onto sizes, paddings, shapes and
 * typography from DesignSystem, then builds a modifier chain and renders one element. The only
 * state kept across recompositions is NetworkImage's placeholder flag and Checkbox's animated
 * colours.
 */
package ui.cell

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import effects.shimmer
import modifier2.testId
import app.config.DesignSystem

sealed interface LeftPart {
    /**
     * Emits the variant's visual; every implementation reads its layout values from DesignSystem
     * at composition time.
     */
    @Composable
    fun Content()

    /**
     * A drawable shown at a fixed size, optionally on a shaped background whose padding and size
     * depend on type.
     */
    data class Icon(
        val type: IconBackground = IconBackground.MediumBackground,
        @DrawableRes val iconId: Int,
        val iconColor: Color? = null,
        val backgroundShape: ImageShape = ImageShape.Squircle,
        val backgroundColor: Brush = SolidColor(DesignSystem.colors.background.tertiary),
        val testId: String? = null,
    ) : LeftPart {

        @Composable
        override fun Content() {
            val shape = when (backgroundShape) {
                ImageShape.Circle -> DesignSystem.shapes.circle
                ImageShape.Squircle -> DesignSystem.shapes.squircle
            }

            // Big and Medium share the regular padding, so those two differ only in the icon size
            // chosen below.
            val paddingForIcon = when (type) {
                IconBackground.BigBackground -> DesignSystem.spacing.paddings.regular
                IconBackground.MediumBackground -> DesignSystem.spacing.paddings.regular
                IconBackground.SmallBackground -> DesignSystem.spacing.paddings.small
                IconBackground.TinyBackground -> DesignSystem.spacing.paddings.tiny
                IconBackground.WithoutBackground -> 0.dp
            }

            // Medium, Small and WithoutBackground all fall through to sizes.regular; only Big and
            // Tiny get their own sizes.
            val size = when (type) {
                IconBackground.BigBackground -> DesignSystem.spacing.sizes.iconBig
                IconBackground.TinyBackground -> DesignSystem.spacing.sizes.iconTiny
                else -> DesignSystem.spacing.sizes.regular
            }

            // A null iconColor gives a null filter, so the drawable keeps its own colours.
            val iconTint = iconColor?.let { ColorFilter.tint(color = it) }

            // WithoutBackground skips the background entirely, and its padding is 0.dp, so the
            // image is just the sized drawable.
            var mod: Modifier = when (type) {
                IconBackground.WithoutBackground -> Modifier
                else -> Modifier.background(backgroundColor, shape)
            }
            // Padding comes after background and before size, so the background covers the padded
            // area and the drawable is sized inside it; the outer extent is size plus twice the
            // padding, e.g. a 24dp icon with 8dp padding occupies 40dp.
            mod = mod
                .padding(paddingForIcon)
                .size(size)

            testId?.let {
                mod = mod.testId(it)
            }

            Image(
                painter = painterResource(iconId),
                contentDescription = null,
                modifier = mod,
                colorFilter = iconTint,
            )
        }

    }

    enum class IconBackground {
        BigBackground,
        MediumBackground,
        SmallBackground,
        TinyBackground,
        WithoutBackground
    }

    /**
     * An image loaded from imageUrl with Coil, cropped into the chosen shape, with a placeholder
     * effect while it is not shown.
     */
    data class NetworkImage(
        val type: ImageSize = ImageSize.Medium,
        val imageUrl: String,
        val imageShape: ImageShape = ImageShape.Squircle,
    ) : LeftPart {
        @Composable
        override fun Content() {
            // True while the image is loading or failed to load.
            val showPlaceholder = remember { mutableStateOf(false) }
            // Shape is used both to clip the box and for the shimmer, so the placeholder takes the
            // same outline as the image.
            val shape = when (imageShape) {
                ImageShape.Circle -> DesignSystem.shapes.circle
                ImageShape.Squircle -> DesignSystem.shapes.squircle
            }

            // Tiny maps to sizes.regular rather than a dedicated image size, matching the other
            // image and text variants.
            val size = when (type) {
                ImageSize.Big -> DesignSystem.spacing.sizes.imageBig
                ImageSize.Medium -> DesignSystem.spacing.sizes.imageMedium
                ImageSize.Small -> DesignSystem.spacing.sizes.imageSmall
                ImageSize.Tiny -> DesignSystem.spacing.sizes.regular
            }

            // The shimmer modifier is given the current flag each recomposition, so flipping
            // showPlaceholder from the load callbacks switches it on or off.
            val mod = Modifier.size(size).clip(shape).shimmer(showPlaceholder.value, shape)

            Box(modifier = mod) {
                // The image fills the sized, clipped box, so the box alone sets the final size and
                // outline.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current).data(imageUrl).build(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    onLoading = {
                        showPlaceholder.value = true
                    },
                    onSuccess = {
                        showPlaceholder.value = false
                    },
                    onError = {
                        showPlaceholder.value = true
                    },
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Crop,
                )
            }

        }
    }

    /**
     * A local drawable shown at one of the image sizes, clipped to a shape, with an optional fill
     * behind it.
     */
    data class Image(
        val type: ImageSize = ImageSize.Medium,
        @DrawableRes val imageId: Int,
        val imageShape: ImageShape = ImageShape.Squircle,
        val backgroundColor: Color? = null,
        val contentScale: ContentScale = ContentScale.Crop,
    ) : LeftPart {
        @Composable
        override fun Content() {
            val size = when (type) {
                ImageSize.Big -> DesignSystem.spacing.sizes.imageBig
                ImageSize.Medium -> DesignSystem.spacing.sizes.imageMedium
                ImageSize.Small -> DesignSystem.spacing.sizes.imageSmall
                ImageSize.Tiny -> DesignSystem.spacing.sizes.regular
            }

            val shape = when (imageShape) {
                ImageShape.Circle -> DesignSystem.shapes.circle
                ImageShape.Squircle -> DesignSystem.shapes.squircle
            }

            // Clipping comes first so that the optional background added next is also cut to the
            // shape.
            var mod = Modifier.size(size).clip(shape)

            backgroundColor?.let {
                mod = mod.background(it)
            }

            // contentScale defaults to Crop, so a drawable with a different aspect ratio fills the
            // square and its edges are cut off.
            Image(
                painter = painterResource(imageId),
                contentDescription = null,
                modifier = mod,
                contentScale = contentScale,
            )

        }


    }

    /**
     * A single line of text centred in a filled, shaped square whose size follows textType.
     */
    data class Text(
        val text: String,
        val textShape: ImageShape = ImageShape.Squircle,
        val textColor: Color = DesignSystem.colors.text.primary,
        val backgroundColor: Color = DesignSystem.colors.background.secondary,
        val textType: TextSize = TextSize.Medium,
    ) : LeftPart {
        @Composable
        override fun Content() {
            // Uses the same size table as the image variants, so a text badge lines up with an
            // image of the same size name.
            val size = when (textType) {
                TextSize.Big -> DesignSystem.spacing.sizes.imageBig
                TextSize.Medium -> DesignSystem.spacing.sizes.imageMedium
                TextSize.Small -> DesignSystem.spacing.sizes.imageSmall
                TextSize.Tiny -> DesignSystem.spacing.sizes.regular
            }

            val shape = when (textShape) {
                ImageShape.Circle -> DesignSystem.shapes.circle
                ImageShape.Squircle -> DesignSystem.shapes.squircle
            }

            // Only Big uses paddings.tiny; the smaller sizes all use sizes.textInset as horizontal
            // inset.
            val pad = when (textType) {
                TextSize.Big -> DesignSystem.spacing.paddings.tiny
                TextSize.Medium -> DesignSystem.spacing.sizes.textInset
                TextSize.Small -> DesignSystem.spacing.sizes.textInset
                TextSize.Tiny -> DesignSystem.spacing.sizes.textInset
            }

            val style = when (textType) {
                TextSize.Big -> DesignSystem.typography.headline
                TextSize.Medium -> DesignSystem.typography.title
                TextSize.Small -> DesignSystem.typography.body
                TextSize.Tiny -> DesignSystem.typography.caption
            }

            // The background is drawn before the horizontal padding, so the fill spans the full
            // square while the text area is narrowed.
            Box(
                modifier = Modifier
                    .size(size)
                    .background(backgroundColor, shape)
                    .padding(horizontal = pad)
            ) {
                // maxLines 1 with ellipsis means long text is cut with an ellipsis instead of
                // growing the square.
                Text(
                    text = text,
                    modifier = Modifier.align(Alignment.Center),
                    color = textColor,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = style,
                )
            }

        }

    }

    /**
     * One step of a vertical checklist: a marker between two vertical lines, where the lines
     * connect neighbouring steps.
     */
    data class ToDoList(
        @DrawableRes val iconId: Int,
        val iconColor: Color? = null,
        val backgroundShape: ImageShape = ImageShape.Squircle,
        val backgroundColor: Brush? = null,
        val testId: String? = null,
        val isDone: Boolean,
        val index: Int,
        val totalCount: Int,
    ) : LeftPart {

        @Composable
        override fun Content() {

            // index is zero-based; the first step hides its upper line and the last hides its
            // lower line. With totalCount 3, step 0 shows only the lower line, step 1 both, step 2
            // only the upper; with totalCount 1 both lines are transparent.
            val topLineColor =
                if (index == 0) Color.Transparent else DesignSystem.colors.divider.primary
            val botLineColor =
                if (index == totalCount - 1) Color.Transparent else DesignSystem.colors.divider.primary

            val shape = when (backgroundShape) {
                ImageShape.Circle -> DesignSystem.shapes.circle
                ImageShape.Squircle -> DesignSystem.shapes.squircle
            }

            val iconTint = iconColor?.let { ColorFilter.tint(color = it) }

            // Clip first so the optional brush background added next stays inside the shape.
            var mod: Modifier = Modifier.clip(shape)

            backgroundColor?.let {
                mod = mod.background(brush = it)
            }

            // iconMod carries the clip and background, so they apply only to the done icon; testId
            // is attached to the icon only, not to the number badge.
            var iconMod = mod.size(DesignSystem.spacing.sizes.regular)
            testId?.let {
                iconMod = iconMod.testId(it)
            }

            // Bordered badge holding the step number.
            val numberMod = Modifier
                .size(DesignSystem.spacing.sizes.regular)
                .background(DesignSystem.colors.divider.primary, DesignSystem.shapes.rounded.medium)
                .padding(1.dp)
                .background(DesignSystem.colors.background.secondary, RoundedCornerShape(11.dp))
                .wrapContentHeight(Alignment.CenterVertically)

            // Top line, marker and bottom line stack vertically; the lines stay in the layout when
            // transparent, so every step has the same height.
            Column {

                // The start padding shifts the line from the left edge of the column.
                VerticalDivider(
                    modifier = Modifier
                        .height(DesignSystem.spacing.sizes.iconBig)
                        .padding(start = DesignSystem.spacing.paddings.regular),
                    color = topLineColor,
                )

                // Done steps show the drawable; pending steps show their one-based number, e.g.
                // index 0 shows "1".
                if (isDone) {
                    Image(
                        painter = painterResource(iconId),
                        contentDescription = null,
                        modifier = iconMod,
                        colorFilter = iconTint,
                    )
                } else Text(
                    text = "${index + 1}",
                    modifier = numberMod,
                    color = DesignSystem.colors.text.secondary,
                    textAlign = TextAlign.Center,
                    style = DesignSystem.typography.caption,
                )

                // Same geometry as the top line, so consecutive steps meet into one continuous
                // line.
                VerticalDivider(
                    modifier = Modifier
                        .height(DesignSystem.spacing.sizes.iconBig)
                        .padding(start = DesignSystem.spacing.paddings.regular),
                    color = botLineColor,
                )

            }

        }

    }

    /**
     * A checkbox-style square that reflects isChecked with animated colours and a fading check
     * mark.
     */
    data class Checkbox(
        val isChecked: Boolean,
        val onCheckedChange: (Boolean) -> Unit,
        val testId: String? = null,
    ) : LeftPart {

        @Composable
        override fun Content() {

            // Both colours animate over 150ms whenever isChecked changes, so the fill and border
            // move between states together.
            val colorCheckBox by animateColorAsState(
                targetValue = if (isChecked)
                    DesignSystem.colors.accent.primary
                else DesignSystem.colors
                    .background.secondary,
                animationSpec = tween(150)
            )
            // When checked, the border uses the same accent colour as the fill, so the border
            // disappears into it.
            val colorBorder by animateColorAsState(
                targetValue = if (isChecked)
                    DesignSystem.colors.accent.primary
                else DesignSystem.colors
                    .border.primary,
                animationSpec = tween(150)
            )

            // Background and border use the same 4dp rounded shape so the border follows the
            // fill's outline exactly.
            var mod: Modifier = Modifier
                .size(DesignSystem.spacing.sizes.regular)
                .background(
                    colorCheckBox,
                    RoundedCornerShape(4.dp)
                )
                .border(
                    1.dp,
                    colorBorder,
                    RoundedCornerShape(4.dp)
                )

            testId?.let {
                mod = mod.testId(it)
            }

            Box(
                modifier = mod,
                contentAlignment = Alignment.Center
            ) {
                // The check mark fades in when isChecked becomes true and fades out when it
                // becomes false, alongside the colour animation.
                AnimatedVisibility(
                    visible = isChecked,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // A fixed white tint keeps the check mark visible on the accent fill.
                    Icon(
                        imageVector = Icons.Filled.Check,
                        contentDescription = null,
                        tint = Color.White
                    )
                }
            }

        }

    }

    /**
     * Shared by NetworkImage and Image; Tiny resolves to sizes.regular rather than an image size.
     */
    enum class ImageSize {
        Big, Medium, Small, Tiny
    }

    /**
     * Controls both the square size and the text style of the Text variant: Big uses headline,
     * Medium title, Small body and Tiny caption.
     */
    enum class TextSize {
        Big,
        Medium,
        Small,
        Tiny
    }

    /**
     * Every variant maps these to DesignSystem.shapes.circle or DesignSystem.shapes.squircle.
     */
    enum class ImageShape {
        Circle,
        Squircle,
    }

}
