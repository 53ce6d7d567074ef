/*
 * Models the content of a cell's main area as a sealed set of variants, each of which draws itself
 * through render(modifier). Text variants turn a TextStyle into a DesignSystem typography entry,
 * and the icon variants also use it to pick spacing and icon size. DoubleText and TextWithTag
 * stack two children in a centred column and hand each child a fresh Modifier, so the caller's
 * modifier applies only to the column. CellContent limits which variants may be the title or
 * subtitle of a composite.
 */
package ui.cell

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.ui.topbar.DesignSystemAnnotatedText
import app.ui.topbar.DesignSystemText
import modifier2.testId
import androidx.compose.ui.res.painterResource

/**
 * Each variant applies the given modifier to its outermost composable, so a parent can size,
 * position or tag the whole part.
 */
sealed interface MainPart {

    @Composable
    fun render(modifier: Modifier)

    data class SimpleText(
        val text: String,
        val style: TextStyle = TextStyle.Body1,
        val textColor: Color? = null,
        val testId: String? = null,
    ) : MainPart, CellContent {

        @Composable
        override fun render(modifier: Modifier) {

            // A test id is added only when one was supplied; otherwise the caller's modifier
            // passes through unchanged.
            val modifierWithTestId = if (testId != null) {
                modifier.testId(testId)
            } else {
                modifier
            }

            // The when is exhaustive over the enum, so a new TextStyle will not compile until it
            // is mapped here and in the matching mappings further down.
            val textStyle = when (style) {
                TextStyle.Title3 -> {
                    DesignSystem.typography.title3
                }
                TextStyle.Subtitle1 -> {
                    DesignSystem.typography.subtitle1
                }
                TextStyle.Subtitle2 -> {
                    DesignSystem.typography.subtitle2
                }
                TextStyle.Body1 -> {
                    DesignSystem.typography.body1
                }
                TextStyle.Body2 -> {
                    DesignSystem.typography.body2
                }
                TextStyle.Caption -> {
                    DesignSystem.typography.caption
                }
            }

            // A null textColor becomes Color.Unspecified instead of a concrete colour.
            DesignSystemText(
                text = text,
                modifier = modifierWithTestId,
                color = textColor ?: Color.Unspecified,
                style = textStyle,
            )
        }

    }

    /**
     * Both slots take CellContent, so another composite such as DoubleText cannot be nested as a
     * title or subtitle.
     */
    data class DoubleText(
        val title: CellContent,
        val subTitle: CellContent,
    ) : MainPart {

        @Composable
        override fun render(modifier: Modifier) {

            Column(
                modifier = modifier,
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(DesignSystem.spacing.medium)
            ) {
                // Children get a bare Modifier so the caller's modifier, including any test id, is
                // not applied a second time inside the column.
                title.render(modifier = Modifier)
                subTitle.render(modifier = Modifier)
            }

        }
    }

    /**
     * Unlike DoubleText, the subtitle may be any MainPart, such as a TagIconWithoutText, and the
     * gap between the two rows uses large spacing instead of medium.
     */
    data class TextWithTag(
        val title: CellContent,
        val subTitle: MainPart,
    ) : MainPart {

        @Composable
        override fun render(modifier: Modifier) {

            Column(
                modifier = modifier,
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(DesignSystem.spacing.large)
            ) {
                title.render(modifier = Modifier)
                subTitle.render(modifier = Modifier)
            }

        }
    }

    /**
     * Each value maps to exactly one DesignSystem icon in TagIconWithoutText.
     */
    enum class TagType {
        MtsPay, SberPay, TBankPay, SBP,
    }

    data class TagIconWithoutText(
        val tagType: TagType
    ) : MainPart {

        @Composable
        override fun render(modifier: Modifier) {
            val iconResource = when (tagType) {
                TagType.MtsPay -> DesignSystem.icons.mtsPay
                TagType.SberPay -> DesignSystem.icons.sberPay
                TagType.TBankPay -> DesignSystem.icons.tBankPay
                TagType.SBP -> DesignSystem.icons.sbp
            }
            val painter = painterResource(iconResource)
            // The image has a null contentDescription, so accessibility services get no label for
            // it.
            Image(
                painter = painter,
                contentDescription = null,
                modifier = modifier
            )
        }
    }

    /**
     * horizontalSpacing left as Dp.Unspecified means the gap is chosen from the style.
     */
    data class TextWithLeadingIcon(
        val text: String,
        val style: TextStyle = TextStyle.Body1,
        val textColor: Color? = null,
        val iconId: Int,
        val iconColor: Color? = null,
        val horizontalSpacing: Dp = Dp.Unspecified,
    ) : MainPart, CellContent {

        @Composable
        override fun render(modifier: Modifier) {

            // Larger styles put a medium gap between icon and text, and the rest put none. For
            // example, Title3 gives medium spacing, while Body1 gives 0.dp unless
            // horizontalSpacing is set, say to 4.dp, which then wins.
            val defaultSpacing = when (style) {
                TextStyle.Title3,
                TextStyle.Subtitle1 -> DesignSystem.spacing.medium

                TextStyle.Subtitle2,
                TextStyle.Body1,
                TextStyle.Body2,
                TextStyle.Caption -> 0.dp
            }

            val spacing = if (horizontalSpacing != Dp.Unspecified) {
                horizontalSpacing
            } else {
                defaultSpacing
            }

            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.spacedBy(spacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is drawn first so it leads the text. The text goes through SimpleText
                // with the same style and colour but no test id.
                SimpleIcon(
                    style = style,
                    iconId = iconId,
                    iconColor = iconColor
                )
                SimpleText(
                    text = text,
                    style = style,
                    textColor = textColor
                ).render(modifier = Modifier)
            }

        }
    }

    /**
     * The icon is placed as inline content inside the text instead of in a Row, so it follows the
     * last character even when the text wraps onto several lines.
     */
    data class TextWithTrailingIcon(
        val text: String,
        val style: TextStyle = TextStyle.Body1,
        val textColor: Color? = null,
        val iconId: Int,
        val iconColor: Color? = null,
    ) : MainPart, CellContent {

        @Composable
        override fun render(modifier: Modifier) {

            // Density is read so that Dp sizes can be turned into the TextUnit values that
            // Placeholder requires.
            val density = LocalDensity.current

            // Caption gets a small icon, Title3 a large one, and every other style a medium one.
            val iconSize = when (style) {
                TextStyle.Title3 -> DesignSystem.iconSizes.large
                TextStyle.Subtitle1 -> DesignSystem.iconSizes.medium
                TextStyle.Subtitle2 -> DesignSystem.iconSizes.medium
                TextStyle.Body1 -> DesignSystem.iconSizes.medium
                TextStyle.Body2 -> DesignSystem.iconSizes.medium
                TextStyle.Caption -> DesignSystem.iconSizes.small
            }

            val defaultSpacing = when (style) {
                TextStyle.Title3,
                TextStyle.Subtitle1 -> DesignSystem.spacing.medium

                TextStyle.Subtitle2,
                TextStyle.Body1,
                TextStyle.Body2,
                TextStyle.Caption -> 0.dp

            }

            // Dp.toSp divides by the font scale, and text layout multiplies sp by it again. For
            // example, if iconSize were 24.dp at font scale 1.5, it becomes 16.sp and is laid out
            // at 24.dp, so the icon does not grow with the user's font size.
            val iconSizeTsp: TextUnit = with(density) {
                iconSize.toSp()
            }
            val spacerSizeTsp: TextUnit = with(density) {
                defaultSpacing.toSp()
            }

            // The ids passed to appendInlineContent must match the keys of inlineContentMap, or
            // the placeholders render nothing. Appending the spacer before the icon puts the gap
            // between the text and the icon.
            val annotatedText = buildAnnotatedString {
                append(text)
                appendInlineContent("spacer")
                appendInlineContent("trailingIcon")
            }

            val textStyle = when (style) {
                TextStyle.Title3 -> {
                    DesignSystem.typography.title3
                }
                TextStyle.Subtitle1 -> {
                    DesignSystem.typography.subtitle1
                }
                TextStyle.Subtitle2 -> {
                    DesignSystem.typography.subtitle2
                }
                TextStyle.Body1 -> {
                    DesignSystem.typography.body1
                }
                TextStyle.Body2 -> {
                    DesignSystem.typography.body2
                }
                TextStyle.Caption -> {
                    DesignSystem.typography.caption
                }
            }

            // Both placeholders share the icon's height and are centred on the text line, so the
            // spacer does not change the line height differently from the icon. For Body and
            // Caption styles the spacer width is 0.sp, leaving the icon directly against the text.
            val inlineContentMap = mapOf(
                "trailingIcon" to InlineTextContent(
                    Placeholder(
                        width = iconSizeTsp,
                        height = iconSizeTsp,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter,
                    ),
                    children = {
                        SimpleIcon(
                            style = style,
                            iconId = iconId,
                            iconColor = iconColor
                        )
                    }
                ),
                "spacer" to InlineTextContent(
                    Placeholder(
                        width = spacerSizeTsp,
                        height = iconSizeTsp,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter,
                    ),
                    children = {
                        Spacer(modifier = Modifier.width(defaultSpacing))
                    }
                ),
            )

            // The inline content map goes with the annotated text, so the placeholders reserved in
            // layout are filled with the spacer and the icon.
            DesignSystemAnnotatedText(
                text = annotatedText,
                modifier = modifier,
                color = textColor ?: Color.Unspecified,
                style = textStyle,
                inlineContent = inlineContentMap
            )
        }
    }

    /**
     * Marks the variants that can fill a title or subtitle slot of a composite. SimpleText and
     * both icon-with-text variants implement it.
     */
    sealed interface CellContent: MainPart

    /**
     * The order of the values has no effect, because every use maps each value explicitly to
     * typography, spacing or icon size.
     */
    enum class TextStyle {
        Title3,
        Subtitle1,
        Subtitle2,
        Body1,
        Body2,
        Caption,
    }
}
