package app.typography

import androidx.compose.ui.unit.sp
import android.content.Context
import app.config.IntResIds
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily

/**
 * Every style is resolved once when this object is built, so an id that neither the resources nor
 * the fallback table can supply makes the constructor throw.
 */
class Typography(
    context: Context,
) {
    /**
     * Holds resource ids, not values; size and lineHeight are looked up only when toTextStyle
     * runs.
     */
    sealed class TextStyleSpec(
        private val family: FontFamily,
        private val size: Int,
        private val lineHeight: Int,
    ) {
        /**
         * Reads an integer resource and, if that read throws, returns a fixed value for the id
         * instead.
         */
        private fun resolveIntResource(
            context: Context,
            resId: Int,
        ): Int {
            return try {
                context.resources.getInteger(resId)
            } catch (e: Exception) {
                // Built-in defaults for when the integer resource cannot be read
                when (resId) {
                    IntResIds.title0Size -> 34
                    IntResIds.title1LineHeight -> 32
                    IntResIds.title1Size -> 26
                    IntResIds.title2LineHeight -> 28
                    IntResIds.title2Size -> 23
                    IntResIds.title3LineHeight -> 26
                    IntResIds.title3Size -> 19
                    IntResIds.title4LineHeight -> 24
                    IntResIds.title4Size -> 18
                    IntResIds.bodyLineHeight -> 22
                    IntResIds.subtitleSize -> 16
                    IntResIds.subtitle2LineHeight -> 20
                    IntResIds.subtitle2Size -> 14
                    IntResIds.bodySize -> 16
                    IntResIds.body2LineHeight -> 20
                    IntResIds.body2Size -> 14
                    IntResIds.labelSize -> 12
                    IntResIds.labelLineHeight -> 16
                    IntResIds.captionSize -> 12
                    IntResIds.captionLineHeight -> 16
                    IntResIds.subtitleLineHeight -> 22
                    IntResIds.caption2Size -> 10
                    IntResIds.caption2LineHeight -> 12
                    IntResIds.title0LineHeight -> 40
                    else -> throw Exception("Resource not found resId $resId exc: ${e.localizedMessage}")
                }
            }
        }

        /**
         * Each call reads both resources again, so the result follows the configuration of the
         * context passed in.
         */
        fun toTextStyle(context: Context): TextStyle {
            val fontSize = resolveIntResource(context, size)
            val lineHeight = resolveIntResource(context, lineHeight)
            return TextStyle(
                fontFamily = family,
                fontSize = fontSize.sp,
                lineHeight = lineHeight.sp,
            )
        }

        data object Title0 : TextStyleSpec(
            FontFamily(TextStyles.instance.captionStyle),
            IntResIds.title0Size,
            IntResIds.title0LineHeight,
        )

        data object Title1 : TextStyleSpec(
            FontFamily(TextStyles.instance.captionStyle),
            IntResIds.title1Size,
            IntResIds.title1LineHeight,
        )

        data object Title2 : TextStyleSpec(
            FontFamily(TextStyles.instance.labelStyle),
            IntResIds.title2Size,
            IntResIds.title2LineHeight,
        )

        data object Title3 : TextStyleSpec(
            FontFamily(TextStyles.instance.labelStyle),
            IntResIds.title3Size,
            IntResIds.title3LineHeight,
        )

        data object Title4 : TextStyleSpec(
            FontFamily(TextStyles.instance.labelStyle),
            IntResIds.title4Size,
            IntResIds.title4LineHeight,
        )

        data object Subtitle : TextStyleSpec(
            FontFamily(TextStyles.instance.bodyStyle),
            IntResIds.subtitleSize,
            IntResIds.subtitleLineHeight,
        )

        data object Subtitle2 : TextStyleSpec(
            FontFamily(TextStyles.instance.bodyStyle),
            IntResIds.subtitle2Size,
            IntResIds.subtitle2LineHeight,
        )

        data object Label : TextStyleSpec(
            FontFamily(TextStyles.instance.labelStyle),
            IntResIds.labelSize,
            IntResIds.labelLineHeight,
        )

        data object Body : TextStyleSpec(
            FontFamily(TextStyles.instance.headlineStyle),
            IntResIds.bodySize,
            IntResIds.bodyLineHeight,
        )

        data object Body2 : TextStyleSpec(
            FontFamily(TextStyles.instance.headlineStyle),
            IntResIds.body2Size,
            IntResIds.body2LineHeight,
        )

        data object Caption : TextStyleSpec(
            FontFamily(TextStyles.instance.headlineStyle),
            IntResIds.captionSize,
            IntResIds.captionLineHeight,
        )

        data object Caption2 : TextStyleSpec(
            FontFamily(TextStyles.instance.headlineStyle),
            IntResIds.caption2Size,
            IntResIds.caption2LineHeight,
        )

        /**
         * Neither of its ids has a fallback entry, so this style needs the resources to be
         * readable.
         */
        data object BrandBold : TextStyleSpec(
            FontFamily(BaseTextStyles.instance.baseStyle),
            IntResIds.brandBoldSize,
            IntResIds.brandBoldLineHeight,
        )
    }

    /**
     * These are built in declaration order, and the first style that throws stops the ones after
     * it.
     */
    val title0 = TextStyleSpec.Title0.toTextStyle(context)
    val title1 = TextStyleSpec.Title1.toTextStyle(context)
    val title2 = TextStyleSpec.Title2.toTextStyle(context)
    val title3 = TextStyleSpec.Title3.toTextStyle(context)
    val title4 = TextStyleSpec.Title4.toTextStyle(context)
    val subtitle1 = TextStyleSpec.Subtitle.toTextStyle(context)
    val subtitle2 = TextStyleSpec.Subtitle2.toTextStyle(context)
    val body1 = TextStyleSpec.Body.toTextStyle(context)
    val body2 = TextStyleSpec.Body2.toTextStyle(context)
    val label = TextStyleSpec.Label.toTextStyle(context)
    val caption = TextStyleSpec.Caption.toTextStyle(context)
    val caption2 = TextStyleSpec.Caption2.toTextStyle(context)
    val brandBold = TextStyleSpec.BrandBold.toTextStyle(context)
}
