/*
 * Builds Compose text styles from integer resources, once per instance. Each TextStyleSpec object
 * holds a font family and the resource ids of its size and line height. toTextStyle reads both
 * values through resolveIntResource, which falls back to fixed numbers when a read fails. The
 * Typography constructor turns the thirteen specs into stored TextStyle values. The long run of
 * alias getters returns those same values under other names, so resources are read only during
 * construction, and invoke returns the same instance for call-style access.
 */
package app.typography

import androidx.compose.ui.unit.sp
import android.content.Context
import app.config.IntResIds
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily

/**
 * Takes the Context only to resolve the styles during construction and does not store it, so the
 * styles never change after the instance is built.
 */
class Typography(
    context: Context,
) {
    /** The same styles, read in the call form some screens use (`DesignSystem.typography().title`). */
    operator fun invoke(): Typography = this

    /**
     * Each subclass is a singleton that pairs one font family with two integer resource ids, one
     * for font size and one for line height, both applied as sp. The family is created when the
     * object is first used and is then shared by every Typography instance.
     */
    sealed class TextStyleSpec(
        private val family: FontFamily,
        private val size: Int,
        private val lineHeight: Int,
    ) {
        /**
         * Returns the integer for resId from the Context's resources. Any exception from that read
         * is caught and the id is mapped to a fixed number, so styles still build when the
         * resource cannot be read.
         */
        private fun resolveIntResource(
            context: Context,
            resId: Int,
        ): Int {
            return try {
                // getInteger throws Resources.NotFoundException for an id it cannot find, and the
                // catch below handles that case.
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
         * Resolves the size first and then the line height, each through resolveIntResource, and
         * wraps them with the family in a new TextStyle. For example, if both reads fail for
         * Title2, the result has a 23.sp font size and a 28.sp line height.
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

        /**
         * The objects below differ only in their arguments. Title0 and Title1 share one family;
         * Title2 to Title4 and Label share another; Subtitle and Subtitle2 share a third; Body to
         * Caption2 share a fourth; BrandBold uses its own base style.
         */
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

        data object BrandBold : TextStyleSpec(
            FontFamily(BaseTextStyles.instance.baseStyle),
            IntResIds.brandBoldSize,
            IntResIds.brandBoldLineHeight,
        )
    }

    /**
     * Each style is computed once here, in declaration order, so constructing Typography performs
     * every resource read, and a throw from any spec aborts construction.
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

    // Names callers read the styles above under
    val accent: TextStyle get() = subtitle1
    /**
     * Each alias getter returns the stored instance, so an alias and its target are the same
     * object. Changing a target here changes the style for every caller of that alias.
     */
    val amount: TextStyle get() = title2
    val badge: TextStyle get() = caption
    val bannerText: TextStyle get() = body2
    val body: TextStyle get() = body1
    val body2regular: TextStyle get() = body2
    val bodyAccent: TextStyle get() = subtitle1
    val bodyBold: TextStyle get() = subtitle1
    val bodyLarge: TextStyle get() = body1
    val bodyM400: TextStyle get() = body2
    val bodyM500: TextStyle get() = subtitle1
    val bodyMedium: TextStyle get() = body1
    val bodyRegular: TextStyle get() = body2
    val bodySmall: TextStyle get() = body2
    val bodyStrong: TextStyle get() = body1
    val bodyText: TextStyle get() = body1
    val bold: TextStyle get() = subtitle1
    val button: TextStyle get() = subtitle2
    val buttonSmall: TextStyle get() = label
    val buttonSubtitle: TextStyle get() = subtitle1
    val buttonText: TextStyle get() = subtitle2
    val buttonTitle: TextStyle get() = title3
    val captionText: TextStyle get() = caption
    val chip: TextStyle get() = caption
    val code: TextStyle get() = title2
    val colorsBody: TextStyle get() = body1
    val colorsLabel: TextStyle get() = label
    val counter: TextStyle get() = caption
    val dateLabel: TextStyle get() = caption
    val description: TextStyle get() = body2
    val descriptionTextStyle: TextStyle get() = body2
    val emptyState: TextStyle get() = body1
    val footnote: TextStyle get() = caption
    val header: TextStyle get() = title1
    val header2: TextStyle get() = title2
    val headerSmBold: TextStyle get() = title3
    val headerStyle: TextStyle get() = title1
    val headerText: TextStyle get() = title1
    val h2: TextStyle get() = title2
    val heading: TextStyle get() = title1
    /**
     * Among the aliases, title0 is reached only through heading1Large and headline0.
     */
    val heading1Large: TextStyle get() = title0
    val headingMedium: TextStyle get() = title1
    val headline: TextStyle get() = title1
    val headline0: TextStyle get() = title0
    val headline5: TextStyle get() = title4
    val hint: TextStyle get() = body2
    val input: TextStyle get() = body1
    val inputText: TextStyle get() = body1
    val labelSmall: TextStyle get() = caption
    val labelMedium: TextStyle get() = label
    val link: TextStyle get() = body2
    val listItem: TextStyle get() = body1
    val noteSubtitle: TextStyle get() = subtitle1
    val noteTitle: TextStyle get() = title4
    val optionsTitle: TextStyle get() = title4
    val paragraph: TextStyle get() = body2
    val priceTextStyle: TextStyle get() = title2
    val primary: TextStyle get() = body1
    val primaryText: TextStyle get() = body1
    val regularMedium: TextStyle get() = body1
    val secondary: TextStyle get() = body2
    val secondaryAmount: TextStyle get() = title4
    val sectionHeader: TextStyle get() = title4
    val sectionTitle: TextStyle get() = title3
    val speedLimit: TextStyle get() = title2
    val subtitle: TextStyle get() = subtitle1
    val subtitle2Bold: TextStyle get() = subtitle2
    val subtitleStyle: TextStyle get() = subtitle1
    val text02: TextStyle get() = body2
    val textBigMedium: TextStyle get() = subtitle1
    val textMediumMedium: TextStyle get() = subtitle1
    val textPrimary: TextStyle get() = body1
    val textStyle: TextStyle get() = body1
    /**
     * title maps to title3, not title1, while header, heading and headline all map to title1.
     */
    val title: TextStyle get() = title3
    val title2Bold: TextStyle get() = title2
    val titleLarge: TextStyle get() = title2
    val titleMedium: TextStyle get() = title3
    val titleSmall: TextStyle get() = title4
    val titleStyle: TextStyle get() = title3
    val total: TextStyle get() = title2
    val value: TextStyle get() = subtitle1
    /**
     * caption2 and brandBold have no alias and are read only under their own names.
     */
    val welcomeAboutPolicies: TextStyle get() = body2
}
