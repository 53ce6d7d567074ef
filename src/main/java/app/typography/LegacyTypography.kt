/*
 * Builds Compose text styles for a fixed set of legacy text roles. Each role is a private object
 * holding a font family and two integer resource ids. The companion's getters pass the current
 * LocalContext to toTextStyle, which reads both ids as integers and turns them into sp. Nothing is
 * cached, so every read resolves the resources again.
 */
package app.typography

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.config.IntResIds
import androidx.compose.ui.unit.sp

@Deprecated(message = "используем DesignSystem.typography")
sealed class LegacyTypography(
    private val family: FontFamily,
    private val size: Int,
    private val lineHeight: Int,
) {

    /**
     * Size and lineHeight hold resource ids, not sp values; they become sp only inside
     * toTextStyle.
     */
    private data object Title1 : LegacyTypography(
        family = FontFamily(TextStyles.captionStyle),
        size = IntResIds.title1Size,
        lineHeight = IntResIds.title1LineHeight
    )

    private data object Title3 : LegacyTypography(
        family = FontFamily(TextStyles.labelStyle),
        size = IntResIds.title3Size,
        lineHeight = IntResIds.title3LineHeight
    )

    private data object Title4 : LegacyTypography(
        family = FontFamily(TextStyles.labelStyle),
        size = IntResIds.title4Size,
        lineHeight = IntResIds.title4LineHeight
    )

    private data object Subtitle : LegacyTypography(
        family = FontFamily(TextStyles.bodyStyle),
        size = IntResIds.subtitleSize,
        lineHeight = IntResIds.subtitleLineHeight
    )

    private data object Subtitle2 : LegacyTypography(
        family = FontFamily(TextStyles.bodyStyle),
        size = IntResIds.subtitle2Size,
        lineHeight = IntResIds.subtitle2LineHeight
    )

    /**
     * Body and Body2 share the same font family and differ only in their size and line-height
     * resource ids.
     */
    private data object Body : LegacyTypography(
        family = FontFamily(TextStyles.headlineStyle),
        size = IntResIds.bodySize,
        lineHeight = IntResIds.bodyLineHeight
    )

    private data object Body2 : LegacyTypography(
        family = FontFamily(TextStyles.headlineStyle),
        size = IntResIds.body2Size,
        lineHeight = IntResIds.body2LineHeight
    )

    companion object {
        val body @Composable get() = Body.toTextStyle(LocalContext.current)
        val body2 @Composable get() = Body2.toTextStyle(LocalContext.current)
        val subtitle @Composable get() = Subtitle.toTextStyle(LocalContext.current)
        val subtitle2 @Composable get() = Subtitle2.toTextStyle(LocalContext.current)
        val title1 @Composable get() = Title1.toTextStyle(LocalContext.current)
        val title3 @Composable get() = Title3.toTextStyle(LocalContext.current)
        val title4 @Composable get() = Title4.toTextStyle(LocalContext.current)
        /**
         * The title getter is an alias: it returns the same style as title3.
         */
        val title @Composable get() = Title3.toTextStyle(LocalContext.current)
        /**
         * The caption getter is an alias of body2, so it uses the same font, size and line height.
         */
        val caption @Composable get() = Body2.toTextStyle(LocalContext.current)
    }

    // Size and line height are read from integer resources of the given context.
    protected fun toTextStyle(context: Context): TextStyle =
        TextStyle(
            fontFamily = family,
            fontSize = context.resources.getInteger(size).sp,
            lineHeight = context.resources.getInteger(lineHeight).sp
        )
}
