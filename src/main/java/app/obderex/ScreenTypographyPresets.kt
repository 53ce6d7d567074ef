/*
 * Builds fixed Style values for four screen widths, SW320, SW375, SW390 and SW414, each pairing
 * hand-set Dimens with a Typography. Each builder makes a fresh default Typography, whose styles
 * take their families from the default Fonts. It then copies the title, subtitle, body and label
 * styles with width-specific sizes, so font family and weight always stay those of the defaults.
 * The builders share no state and can be called in any order, and each call returns a new Style.
 */
package app.obderex

import androidx.compose.ui.unit.dp
import app.resources2.DimenIds
import season.results.style.Style
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

/** Dimension and typography presets for each supported screen width. */
object ScreenTypographyPresets {
    /**
     * Groups the two font families. The wide family maps Bold to wideFontPrimary and Medium to
     * wideFontSecondary, so a style asking for Bold, as title and subtitle do, resolves to the
     * primary font, while the text family has only a Normal face.
     */
    data class Fonts(
        val mtsWide: FontFamily = FontFamily(
            Font(
                DimenIds.wideFontPrimary,
                FontWeight.Bold,
            ),
            Font(
                DimenIds.wideFontSecondary,
                FontWeight.Medium,
            ),
        ),
        val mtsText: FontFamily = FontFamily(
            Font(
                DimenIds.textFont,
                FontWeight.Normal,
            ),
        ),
    )

    /**
     * The style defaults read the fonts parameter, so constructing Typography with a different
     * Fonts changes the family of every style not passed explicitly. copy() does not re-run these
     * defaults, so replacing fonts through copy leaves the existing styles on the old families.
     */
    data class Typography(
        val fonts: Fonts = Fonts(),
        val title: TextStyle = TextStyle(
            fontFamily = fonts.mtsWide,
            fontWeight = FontWeight.Bold,
            fontSize = 24.sp,
            lineHeight = 24.sp,
        ),
        val subtitle: TextStyle = TextStyle(
            fontFamily = fonts.mtsWide,
            fontWeight = FontWeight.Bold,
            fontSize = 64.sp,
            lineHeight = 64.sp,
        ),
        val body: TextStyle = TextStyle(
            fontFamily = fonts.mtsText,
            fontWeight = FontWeight.Normal,
            fontSize = 20.sp,
        ),
        val label: TextStyle = TextStyle(
            fontFamily = fonts.mtsText,
            fontWeight = FontWeight.Normal,
            fontSize = 14.sp,
        ),
    )

    /**
     * The smallest preset scales every text size down from the base: for example, title goes from
     * 24.sp to 18.sp, and subtitle goes from 64.sp to 48.sp with a 43.sp line height, tighter than
     * its font size.
     */
    fun buildSw320(): Style {
        /**
         * A new Typography per call keeps presets independent, and each override below copies a
         * base style, so only size and line height change.
         */
        val base = Typography()
        return Style(
            screenWidth = Style.ScreenWidth.SW320,
            dimen = Style.Dimens(
                rewardDefaultBadgeTopPadding = 146.dp,
                rewardDefaultBadgeSize = 136.dp,
                rewardPromoBadgeTopPadding = 148.dp,
                rewardPromoBadgeHorizontalPadding = 62.dp,
                rewardShadowTopPadding = 290.dp,
                rewardSubtitleTopPadding = 60.dp,
                rewardBodyTopPadding = 349.dp,
                rewardShadowHorizontalPadding = 12.dp,
                loadingIndicatorSize = 38.dp,
                rewardContentTopPadding = 0.dp,
            ),
            typography = base.copy(
                title = base.title.copy(
                    fontSize = 18.sp,
                    lineHeight = 18.sp,
                ),
                subtitle = base.subtitle.copy(
                    fontSize = 48.sp,
                    lineHeight = 43.sp,
                ),
                body = base.body.copy(fontSize = 14.sp),
                label = base.body.copy(fontSize = 12.sp),
            ),
        )
    }

    /**
     * Uses the same typography sizes as SW390, so the two presets differ only in Dimens, such as
     * badge size 245.dp against 255.dp and body top padding 522.dp against 535.dp.
     */
    fun buildSw375(): Style {
        val base = Typography()
        // Unlike SW320, this preset and the wider ones set loadingIndicatorSize to 0.dp and
        // rewardContentTopPadding to 28.dp.
        return Style(
            screenWidth = Style.ScreenWidth.SW375,
            dimen = Style.Dimens(
                rewardDefaultBadgeTopPadding = 178.dp,
                rewardDefaultBadgeSize = 245.dp,
                rewardPromoBadgeTopPadding = 202.dp,
                rewardPromoBadgeHorizontalPadding = 24.dp,
                rewardShadowTopPadding = 431.dp,
                rewardSubtitleTopPadding = 8.dp,
                rewardBodyTopPadding = 522.dp,
                rewardShadowHorizontalPadding = 12.dp,
                loadingIndicatorSize = 0.dp,
                rewardContentTopPadding = 28.dp,
            ),
            typography = base.copy(
                title = base.title.copy(
                    fontSize = 22.sp,
                    lineHeight = 22.sp,
                ),
                subtitle = base.subtitle.copy(
                    fontSize = 60.sp,
                    lineHeight = 54.sp,
                ),
                body = base.body.copy(fontSize = 18.sp),
                label = base.body.copy(fontSize = 14.sp),
            ),
        )
    }

    /**
     * Differs from SW375 only in Dimens: badge size and the shadow and body top paddings grow by
     * 10 to 13 dp, and shadow horizontal padding goes from 12.dp to 16.dp.
     */
    fun buildSw390(): Style {
        val base = Typography()
        return Style(
            screenWidth = Style.ScreenWidth.SW390,
            dimen = Style.Dimens(
                rewardDefaultBadgeTopPadding = 178.dp,
                rewardDefaultBadgeSize = 255.dp,
                rewardPromoBadgeTopPadding = 202.dp,
                rewardPromoBadgeHorizontalPadding = 24.dp,
                rewardShadowTopPadding = 441.dp,
                rewardSubtitleTopPadding = 8.dp,
                rewardBodyTopPadding = 535.dp,
                rewardShadowHorizontalPadding = 16.dp,
                loadingIndicatorSize = 0.dp,
                rewardContentTopPadding = 28.dp,
            ),
            typography = base.copy(
                title = base.title.copy(
                    fontSize = 22.sp,
                    lineHeight = 22.sp,
                ),
                subtitle = base.subtitle.copy(
                    fontSize = 60.sp,
                    lineHeight = 54.sp,
                ),
                body = base.body.copy(fontSize = 18.sp),
                label = base.body.copy(fontSize = 14.sp),
            ),
        )
    }

    /**
     * The largest preset's title, subtitle and body sizes equal the Typography defaults (24.sp,
     * 64.sp, 20.sp), so its overrides change only the subtitle line height, from 64.sp to 58.sp.
     */
    fun buildSw414(): Style {
        // The base body style sets no line height, so the copied body here and in the other
        // presets leaves line height unspecified.
        val base = Typography()
        return Style(
            screenWidth = Style.ScreenWidth.SW414,
            dimen = Style.Dimens(
                rewardDefaultBadgeTopPadding = 194.dp,
                rewardDefaultBadgeSize = 270.dp,
                rewardPromoBadgeTopPadding = 220.dp,
                rewardPromoBadgeHorizontalPadding = 27.dp,
                rewardShadowTopPadding = 473.dp,
                rewardSubtitleTopPadding = 8.dp,
                rewardBodyTopPadding = 571.dp,
                rewardShadowHorizontalPadding = 16.dp,
                loadingIndicatorSize = 0.dp,
                rewardContentTopPadding = 28.dp,
            ),
            typography = base.copy(
                title = base.title.copy(
                    fontSize = 24.sp,
                    lineHeight = 24.sp,
                ),
                subtitle = base.subtitle.copy(
                    fontSize = 64.sp,
                    lineHeight = 58.sp,
                ),
                body = base.body.copy(fontSize = 20.sp),
                label = base.body.copy(fontSize = 14.sp),
            ),
        )
    }
}
