/*
 * Defines the app's Compose text styles as composable functions, each building a TextStyle (or a
 * SpanStyle for a run of caption text) from a fixed size, a line height and a family that holds
 * one font. The four font helpers below each load a font resource with a matching weight and
 * style. Every style wraps one of these fonts with toFontFamily, so its weight comes from the
 * chosen helper rather than from a fontWeight field. Colours default to a ThemeColors lookup by a
 * StringIds key, made during composition, and any caller can pass another colour instead.
 */
package ui.compose

import app.resources2.DimenIds
import app.resources2.StringIds
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.toFontFamily
import resources.ThemeColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Color

/**
 * 15sp text on a 20sp line, which leaves 5sp of leading beyond the type size.
 */
@Composable
fun body2Style(color: Color = ThemeColors.color(StringIds.primaryText)): TextStyle = TextStyle(
    color = color,
    fontSize = 15.sp,
    fontFamily = fontRegular().toFontFamily(),
    lineHeight = 20.sp,
)

/**
 * letterSpacing is set to 0sp rather than left unspecified, so merging this style over another
 * clears any spacing it would inherit.
 */
@Composable
fun bodyStyle(color: Color = ThemeColors.color(StringIds.primaryText)): TextStyle = TextStyle(
    color = color,
    fontSize = 17.sp,
    fontFamily = fontRegular().toFontFamily(),
    letterSpacing = 0.sp,
    lineHeight = 24.sp,
)

/**
 * Same size, font and colour as captionStyle; only the line height (20sp against 18sp) and the
 * unset letterSpacing differ.
 */
@Composable
fun captionRegularStyle(color: Color = ThemeColors.color(StringIds.captionText)): TextStyle = TextStyle(
    color = color,
    fontSize = 13.sp,
    fontFamily = fontRegular().toFontFamily(),
    lineHeight = 20.sp,
)

/**
 * A SpanStyle has no line height, so this sets only colour, size, font and decoration for one run
 * inside a larger text; the caller can pass TextDecoration.Underline to underline just that run.
 */
@Composable
fun captionSpanStyle(
    color: Color = ThemeColors.color(StringIds.captionText),
    textDecoration: TextDecoration = TextDecoration.None,
): SpanStyle = SpanStyle(
    color = color,
    fontSize = 13.sp,
    fontFamily = fontRegular().toFontFamily(),
    textDecoration = textDecoration,
)

@Composable
fun captionStyle(color: Color = ThemeColors.color(StringIds.captionText)): TextStyle = TextStyle(
    color = color,
    fontSize = 13.sp,
    fontFamily = fontRegular().toFontFamily(),
    letterSpacing = 0.sp,
    lineHeight = 18.sp,
)

/**
 * Each call builds a new Font from the resource DimenIds.bold, described as bold weight and normal
 * style; title0Style and title1Style use it.
 */
@Composable
fun fontBold(): Font {
    return Font(
        DimenIds.bold,
        FontWeight.Bold,
        FontStyle.Normal,
    )
}

/**
 * Bold weight with italic style, used by italicStyle.
 */
@Composable
fun fontBoldItalic(): Font {
    return Font(
        DimenIds.boldItalic,
        FontWeight.Bold,
        FontStyle.Italic,
    )
}

/**
 * Medium weight, used by labelStyle, the two subtitle styles and title2 to title4.
 */
@Composable
fun fontMedium(): Font {
    return Font(
        DimenIds.medium,
        FontWeight.Medium,
        FontStyle.Normal,
    )
}

/**
 * Normal weight, used by the body, caption and sfProDisplay styles and by captionSpanStyle.
 */
@Composable
fun fontRegular(): Font {
    return Font(
        DimenIds.regular,
        FontWeight.Normal,
        FontStyle.Normal,
    )
}

/**
 * 32sp text on a 32sp line adds no leading at all, the tightest ratio in this set.
 */
@Composable
fun italicStyle(color: Color = ThemeColors.color(StringIds.labelText)): TextStyle = TextStyle(
    color = color,
    fontSize = 32.sp,
    fontFamily = fontBoldItalic().toFontFamily(),
    lineHeight = 32.sp,
)

/**
 * The same 13sp size as the captions, but in the medium font and with the labelText colour.
 */
@Composable
fun labelStyle(color: Color = ThemeColors.color(StringIds.labelText)): TextStyle = TextStyle(
    color = color,
    fontSize = 13.sp,
    fontFamily = fontMedium().toFontFamily(),
    lineHeight = 20.sp,
)

/**
 * Matches body2Style except for its 16sp size against 15sp.
 */
@Composable
fun sfProDisplay(color: Color = ThemeColors.color(StringIds.primaryText)): TextStyle = TextStyle(
    color = color,
    fontSize = 16.sp,
    fontFamily = fontRegular().toFontFamily(),
    lineHeight = 20.sp,
)

/**
 * Defaults to the accentText colour; toastTitleStyle reuses it with the toast's own colour.
 */
@Composable
fun subTitle2Style(color: Color = ThemeColors.color(StringIds.accentText)): TextStyle = TextStyle(
    color = color,
    fontSize = 15.sp,
    fontFamily = fontMedium().toFontFamily(),
    lineHeight = 20.sp,
)

@Composable
fun subTitleStyle(color: Color = ThemeColors.color(StringIds.primaryText)): TextStyle = TextStyle(
    color = color,
    fontSize = 17.sp,
    fontFamily = fontMedium().toFontFamily(),
    lineHeight = 22.sp,
)

@Composable
fun title0Style(color: Color = ThemeColors.color(StringIds.primaryText)): TextStyle = TextStyle(
    color = color,
    fontSize = 34.sp,
    fontFamily = fontBold().toFontFamily(),
    lineHeight = 40.sp,
)

/**
 * The title sizes step down 34, 28, 24, 20 and 18sp from title0 to title4, switching from the bold
 * font to medium after title1.
 */
@Composable
fun title1Style(color: Color = ThemeColors.color(StringIds.accentText)): TextStyle = TextStyle(
    color = color,
    fontSize = 28.sp,
    fontFamily = fontBold().toFontFamily(),
    lineHeight = 32.sp,
)

@Composable
fun title2Style(color: Color = ThemeColors.color(StringIds.primaryText)): TextStyle = TextStyle(
    color = color,
    fontSize = 24.sp,
    fontFamily = fontMedium().toFontFamily(),
    lineHeight = 28.sp,
)

@Composable
fun title3Style(color: Color = ThemeColors.color(StringIds.primaryText)): TextStyle = TextStyle(
    color = color,
    fontSize = 20.sp,
    fontFamily = fontMedium().toFontFamily(),
    lineHeight = 26.sp,
)

/**
 * Keeps title3's 26sp line with 18sp text, so its leading grows to 8sp, against 6sp for title3.
 */
@Composable
fun title4Style(color: Color = ThemeColors.color(StringIds.primaryText)): TextStyle = TextStyle(
    color = color,
    fontSize = 18.sp,
    fontFamily = fontMedium().toFontFamily(),
    lineHeight = 26.sp,
)

/** The toasts' title: medium, as the other titles, in the colour the toast gives. */
@Composable
fun toastTitleStyle(color: Color): TextStyle = subTitle2Style(color)

/** The toasts' single line of text: regular, as the body text, in the colour the toast gives. */
@Composable
fun toastTextStyle(color: Color): TextStyle = body2Style(color)
