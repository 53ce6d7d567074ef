/*
 * Models what can fill the right-hand part of a cell as a sealed set of immutable variants, each
 * drawing itself through Content. Each variant puts the caller's modifier on its outermost element
 * whenever it draws anything. Composite variants build their children as further variants and draw
 * them with a bare Modifier, so the outer modifier is applied once: DoubleText stacks two text
 * parts, TextWithLeadingIcon reuses SimpleText, and IconButton reuses SmallButton. In the text
 * variants, TextStyle alone selects typography, icon size and icon-to-text spacing, and
 * RightPartIcon uses the same icon sizes.
 */
package ui.cell

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.subscription4.ImageQuality
import theme.components.Battery as BatteryIndicator
import modifier2.defaultClickable
import modifier2.testId
import ui.widgets.buttons.RadioButton
import ui.widgets.buttons.SmallButton as SmallButtonWidget
import ui.widgets.buttons.Switch

internal sealed interface RightPart {
    @Composable
    fun Content(modifier: Modifier)

    /**
     * When isLoading is false nothing is emitted, so the modifier and any size or padding it
     * carries take no space in the cell.
     */
    data class Spinner(val isLoading: Boolean) : RightPart {
        @Composable
        override fun Content(modifier: Modifier) {
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = modifier,
                    color = DesignSystem.colors.accent.primary,
                    strokeCap = StrokeCap.Round
                )
            }
        }
    }

    /**
     * Text parts that can be used as the title or subtitle of [DoubleText].
     * */
    sealed interface TextContent : RightPart

    /**
     * A null textColor becomes Color.Unspecified, which makes Text fall back to the color in the
     * chosen typography style.
     */
    data class SimpleText(
        val text: String,
        val style: TextStyle,
        val textColor: Color? = null,
    ) : TextContent {
        @Composable
        override fun Content(modifier: Modifier) {
            // These when expressions are exhaustive over TextStyle. A new style entry must also be
            // handled here, in both icon variants and in RightPartIcon, or the code will not
            // compile.
            val textStyle = when (style) {
                TextStyle.Title3 -> DesignSystem.typography.title3
                TextStyle.Subtitle1 -> DesignSystem.typography.subtitle1
                TextStyle.Body1 -> DesignSystem.typography.body1
                TextStyle.Caption -> DesignSystem.typography.caption
                TextStyle.Subtitle2 -> DesignSystem.typography.subtitle2
            }

            Text(
                text = text,
                modifier = modifier,
                color = textColor ?: Color.Unspecified,
                style = textStyle,
            )
        }
    }

    data class TextWithLeadingIcon(
        val text: String,
        val style: TextStyle = TextStyle.Body1,
        val textColor: Color? = null,
        @DrawableRes val iconId: Int,
        val iconColor: Color? = null,
    ) : TextContent {
        @Composable
        override fun Content(modifier: Modifier) {
            // Only the larger Title3 and Subtitle1 styles get the tight gap. For the smaller
            // styles the gap is 0 dp, so the icon sits directly against the text.
            val contentSpacing = when (style) {
                TextStyle.Title3, TextStyle.Subtitle1 -> {
                    DesignSystem.shapes.spacings.tight
                }

                TextStyle.Subtitle2, TextStyle.Body1, TextStyle.Caption -> {
                    0.dp
                }
            }

            // Top alignment keeps the icon level with the first line when the text wraps onto
            // several lines.
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.spacedBy(contentSpacing),
                verticalAlignment = Alignment.Top

            ) {
                RightPartIcon(
                    textStyle = style,
                    iconId = iconId,
                    iconColor = iconColor
                )
                // Gets a bare Modifier because the caller's modifier is already on the Row.
                SimpleText(
                    text = text,
                    style = style,
                    textColor = textColor,
                ).Content(Modifier)
            }
        }
    }

    /**
     * The icon is embedded in the text as inline content rather than placed in a Row, so it
     * follows the last word and moves to a new line with it.
     */
    data class TextWithTrailingIcon(
        val text: String,
        val style: TextStyle = TextStyle.Body1,
        val textColor: Color? = null,
        @DrawableRes val iconId: Int,
        val iconColor: Color? = null,
    ) : TextContent {
        @Composable
        override fun Content(modifier: Modifier) {
            val density = LocalDensity.current

            // Placeholder sizes are in sp. Converting the dp icon size through the current
            // density, which also accounts for font scale, keeps the placeholder the same physical
            // size as the dp-sized icon.
            val iconSize = with(density) {
                when (style) {
                    TextStyle.Title3 -> {
                        DesignSystem.shapes.iconSizes.large.toSp()
                    }

                    TextStyle.Subtitle1, TextStyle.Subtitle2, TextStyle.Body1 -> {
                        DesignSystem.shapes.iconSizes.medium.toSp()
                    }

                    TextStyle.Caption -> {
                        DesignSystem.shapes.iconSizes.small.toSp()
                    }
                }
            }

            val contentSpacing = when (style) {
                TextStyle.Title3, TextStyle.Subtitle1 -> {
                    DesignSystem.shapes.spacings.tight
                }

                TextStyle.Subtitle2, TextStyle.Body1, TextStyle.Caption -> {
                    0.dp
                }
            }

            // For Subtitle2, Body1 and Caption this is 0 sp, so the spacer placeholder has no
            // width and the icon follows the text directly.
            val horizontalSpacerSize = with(density) { contentSpacing.toSp() }

            // The order here, text then spacer then icon, sets the on-screen order. Each id must
            // match a key in the map passed to Text.
            val annotatedText = buildAnnotatedString {
                append(text)
                appendInlineContent("spacer")
                appendInlineContent("trailingIcon")
            }

            // Inline placeholders matched to the ids appended above
            val inlineContentMap = mapOf(
                "trailingIcon" to InlineTextContent(
                    placeholder = Placeholder(
                        width = iconSize,
                        height = iconSize,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                    )
                ) {
                    // RightPartIcon uses the same per-style sizes as iconSize, so the drawn icon
                    // exactly fills its placeholder.
                    RightPartIcon(
                        textStyle = style,
                        iconId = iconId,
                        iconColor = iconColor
                    )
                },
                "spacer" to InlineTextContent(
                    placeholder = Placeholder(
                        width = horizontalSpacerSize,
                        height = iconSize,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                    )
                ) {
                    // Fills a placeholder that was given the same width in sp, so the drawn spacer
                    // and the reserved space agree.
                    Spacer(modifier = Modifier.width(contentSpacing))
                }
            )

            // Same mapping as in SimpleText, listed in a different order.
            val textStyle = when (style) {
                TextStyle.Title3 -> DesignSystem.typography.title3
                TextStyle.Subtitle1 -> DesignSystem.typography.subtitle1
                TextStyle.Subtitle2 -> DesignSystem.typography.subtitle2
                TextStyle.Body1 -> DesignSystem.typography.body1
                TextStyle.Caption -> DesignSystem.typography.caption
            }

            Text(
                text = annotatedText,
                modifier = modifier,
                color = textColor ?: Color.Unspecified,
                inlineContent = inlineContentMap,
                style = textStyle,
            )
        }
    }

    /**
     * The caller's modifier goes on the Row. The label and the switch are separated by the regular
     * spacing and centered against each other vertically.
     */
    data class TextToggle(
        val text: String,
        val textColor: Color? = null,
        val isToggleLocked: Boolean = false,
        val isToggleSelected: Boolean,
        @DrawableRes val iconId: Int? = null,
        val onToggleCheckedChange: (Boolean) -> Unit = {}
    ) : RightPart {
        @Composable
        override fun Content(modifier: Modifier) {
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacings.regular),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label always uses subtitle1 and cannot be restyled through TextStyle, unlike
                // the text variants.
                Text(
                    text = text,
                    color = textColor ?: Color.Unspecified,
                    style = DesignSystem.typography.subtitle1,
                )

                Switch(
                    checked = isToggleSelected,
                    onCheckedChange = onToggleCheckedChange,
                    locked = isToggleLocked
                )
            }
        }
    }

    /**
     * Restricting both parts to TextContent means only the text variants can be stacked, not
     * toggles, buttons or indicators.
     */
    data class DoubleText(
        val title: TextContent,
        val subTitle: TextContent,
    ) : RightPart {
        @Composable
        override fun Content(modifier: Modifier) {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacings.tight),
                horizontalAlignment = Alignment.Start
            ) {
                // Title first, then subtitle. Both get a bare Modifier, so only the Column carries
                // the caller's modifier.
                title.Content(Modifier)
                subTitle.Content(Modifier)
            }
        }
    }

    enum class TextStyle {
        Title3,
        Subtitle1,
        Subtitle2,
        Body1,
        Caption
    }

    /**
     * Passes the battery state and the animation flag straight to the themed indicator, which is
     * animated only if asked.
     */
    data class Battery(
        val batteryState: ImageQuality,
        val isAnimated: Boolean = false,
    ) : RightPart {
        @Composable
        override fun Content(modifier: Modifier) {
            BatteryIndicator(
                modifier = modifier,
                batteryState = batteryState,
                animated = isAnimated,
            )
        }
    }

    data class Icon(
        @DrawableRes val iconId: Int,
        val iconColor: Color? = null,
        val testId: String? = null,
        val onClick: (() -> Unit)? = null
    ) : RightPart {
        @Composable
        override fun Content(modifier: Modifier) {
            // The caller's modifier comes before size(large), so a size set by the caller
            // constrains the icon first and takes precedence.
            var iconModifier = modifier.size(DesignSystem.shapes.iconSizes.large)

            // A click handler is attached only when onClick is non-null, so an icon without a
            // handler stays non-interactive. The test tag is added after it when present.
            onClick?.let { iconModifier = iconModifier.defaultClickable(onClick = it) }
            testId?.let { iconModifier = iconModifier.testId(it) }

            // A null contentDescription marks the image as decorative for accessibility. Without
            // iconColor the drawable keeps its own colors.
            Image(
                painter = painterResource(iconId),
                contentDescription = null,
                modifier = iconModifier,
                colorFilter = iconColor?.let { ColorFilter.tint(it) }
            )
        }
    }

    data class Toggle(
        val isLocked: Boolean = false,
        val isSelected: Boolean,
        @DrawableRes val iconId: Int? = null,
        val checkedTrackColor: Color? = null,
        val onCheckedChange: (Boolean) -> Unit = {},
        val testId: String? = null,
    ) : RightPart {
        @Composable
        override fun Content(modifier: Modifier) {
            // The test tag is added to the caller's modifier only when testId is given; otherwise
            // the modifier passes through unchanged.
            Switch(
                modifier = testId?.let { modifier.testId(it) } ?: modifier,
                checked = isSelected,
                thumbIcon = iconId,
                colors = checkedTrackColor,
                onCheckedChange = onCheckedChange,
                locked = isLocked,
            )
        }
    }

    data class Radio(
        val isSelected: Boolean,
        val onClick: ((Boolean) -> Unit)
    ) : RightPart {
        @Composable
        override fun Content(modifier: Modifier) {
            // The Box carries the caller's modifier, so the RadioButton itself is laid out inside
            // it with no modifier.
            Box(modifier = modifier) {
                RadioButton(
                    selected = isSelected,
                    onClick = onClick
                )
            }
        }
    }

    data class SmallButton(
        @DrawableRes
        val leadingIconId: Int? = null,

        @DrawableRes
        val trailingIconId: Int? = null,

        val text: String,

        val testId: String? = null,

        val onClick: () -> Unit = {}
    ) : RightPart {
        // Icon-only form: it uses the icon as the leading icon, with no trailing icon and empty
        // text. Named arguments with iconId resolve to this constructor, because the primary one
        // has no parameter of that name.
        constructor(iconId: Int?, testId: String?, onClick: () -> Unit) : this(
            leadingIconId = iconId,
            trailingIconId = null,
            text = "",
            testId = testId,
            onClick = onClick
        )

        @Composable
        override fun Content(modifier: Modifier) {
            SmallButtonWidget(
                modifier = testId?.let { modifier.testId(it) } ?: modifier,
                leadingIcon = leadingIconId,
                trailingIcon = trailingIconId,
                text = text,
                onClick = onClick
            )
        }
    }

    /**
     * Takes only a quality value, with no animation flag.
     */
    data class QualityIndicator(
        val quality: ImageQuality,
    ) : RightPart {
        @Composable
        override fun Content(modifier: Modifier) {
            // The same level indicator as Battery, shown still.
            BatteryIndicator(
                modifier = modifier,
                batteryState = quality,
                animated = false,
            )
        }
    }

    /**
     * An icon-only small button; onClick is the trailing lambda of the callers.
     */
    data class IconButton(
        @DrawableRes val iconId: Int,
        val testId: String? = null,
        val onClick: () -> Unit,
    ) : RightPart {
        @Composable
        override fun Content(modifier: Modifier) {
            // Delegates to SmallButton's icon-only constructor, so the button shows just a leading
            // icon and empty text. The modifier is passed on unchanged.
            SmallButton(iconId = iconId, testId = testId, onClick = onClick).Content(modifier)
        }
    }
}

/**
 * Icon placed beside a text part, sized to the line height of the text style: large for Title3,
 * small for Caption, medium for the rest (the same sizes as the trailing-icon placeholder).
 */
@Composable
private fun RightPartIcon(
    textStyle: RightPart.TextStyle,
    @DrawableRes iconId: Int,
    iconColor: Color?,
) {
    val size = when (textStyle) {
        RightPart.TextStyle.Title3 -> DesignSystem.shapes.iconSizes.large
        RightPart.TextStyle.Subtitle1, RightPart.TextStyle.Subtitle2, RightPart.TextStyle.Body1 ->
            DesignSystem.shapes.iconSizes.medium
        RightPart.TextStyle.Caption -> DesignSystem.shapes.iconSizes.small
    }
    // Gets a fresh Modifier, so its size comes only from the text style and no caller can resize
    // it. It is tinted only when iconColor is given.
    Image(
        painter = painterResource(iconId),
        contentDescription = null,
        modifier = Modifier.size(size),
        colorFilter = iconColor?.let { ColorFilter.tint(it) },
    )
}
