package app.obderex

import app.resources2.DimenIds
import season.results.style.Style
import T1.F1_2
import X1.D_2
import X1.l_2
import X1.m_2
import X1.s_2
import h2.i_2
import h2.x_2

/** Dimension and typography presets for each supported screen width. */
object ScreenTypographyPresets {
    data class Fonts(
        val mtsWide: l_2 = m_2.a(
            s_2.b(
                DimenIds.wideFontPrimary,
                D_2.b.a(),
            ),
            s_2.b(
                DimenIds.wideFontSecondary,
                D_2.b.c(),
            ),
        ),
        val mtsText: l_2 = m_2.a(
            s_2.b(
                DimenIds.textFont,
                D_2.b.d(),
            ),
        ),
    )

    /**
     * Defaults for title, subtitle, body and label read the fonts parameter, so a fonts argument
     * given to the constructor reaches them. copy(fonts = ...) does not, because copy passes the
     * existing styles back in unchanged.
     */
    data class Typography(
        val fonts: Fonts = Fonts(),
        val title: F1_2 = F1_2(
            fontFamily = fonts.mtsWide,
            fontWeight = D_2.b.a(),
            fontSize = x_2.h(24),
            lineHeight = x_2.h(24),
        ),
        val subtitle: F1_2 = F1_2(
            fontFamily = fonts.mtsWide,
            fontWeight = D_2.b.a(),
            fontSize = x_2.h(64),
            lineHeight = x_2.h(64),
        ),
        val body: F1_2 = F1_2(
            fontFamily = fonts.mtsText,
            fontWeight = D_2.b.d(),
            fontSize = x_2.h(20),
        ),
        val label: F1_2 = F1_2(
            fontFamily = fonts.mtsText,
            fontWeight = D_2.b.d(),
            fontSize = x_2.h(14),
        ),
    )

    /**
     * This is the only preset with a nonzero loadingIndicatorSize (38) and a zero
     * rewardContentTopPadding; the other three use 0 and 28.
     */
    fun buildSw320(): Style {
        /**
         * Each call builds a new Typography from its defaults, so presets share no Typography
         * instance. Only the sizes passed below differ from it.
         */
        val base = Typography()
        /**
         * In all four presets, label is derived from base.body, not base.label. With the defaults,
         * both use fonts.mtsText and the same weight.
         */
        return Style(
            screenWidth = Style.ScreenWidth.SW320,
            dimen = Style.Dimens(
                rewardDefaultBadgeTopPadding = i_2.i(146),
                rewardDefaultBadgeSize = i_2.i(136),
                rewardPromoBadgeTopPadding = i_2.i(148),
                rewardPromoBadgeHorizontalPadding = i_2.i(62),
                rewardShadowTopPadding = i_2.i(290),
                rewardSubtitleTopPadding = i_2.i(60),
                rewardBodyTopPadding = i_2.i(349),
                rewardShadowHorizontalPadding = i_2.i(12),
                loadingIndicatorSize = i_2.i(38),
                rewardContentTopPadding = i_2.i(0),
            ),
            typography = base.copy(
                title = base.title.c(
                    fontSize = x_2.h(18),
                    lineHeight = x_2.h(18),
                ),
                subtitle = base.subtitle.c(
                    fontSize = x_2.h(48),
                    lineHeight = x_2.h(43),
                ),
                body = base.body.c(fontSize = x_2.h(14)),
                label = base.body.c(fontSize = x_2.h(12)),
            ),
        )
    }

    /**
     * SW375 and SW390 share all typography values. Their dimens differ only in badge size
     * (245/255), shadow top padding (431/441), body top padding (522/535) and shadow horizontal
     * padding (12/16).
     */
    fun buildSw375(): Style {
        val base = Typography()
        return Style(
            screenWidth = Style.ScreenWidth.SW375,
            dimen = Style.Dimens(
                rewardDefaultBadgeTopPadding = i_2.i(178),
                rewardDefaultBadgeSize = i_2.i(245),
                rewardPromoBadgeTopPadding = i_2.i(202),
                rewardPromoBadgeHorizontalPadding = i_2.i(24),
                rewardShadowTopPadding = i_2.i(431),
                rewardSubtitleTopPadding = i_2.i(8),
                rewardBodyTopPadding = i_2.i(522),
                rewardShadowHorizontalPadding = i_2.i(12),
                loadingIndicatorSize = i_2.i(0),
                rewardContentTopPadding = i_2.i(28),
            ),
            typography = base.copy(
                title = base.title.c(
                    fontSize = x_2.h(22),
                    lineHeight = x_2.h(22),
                ),
                subtitle = base.subtitle.c(
                    fontSize = x_2.h(60),
                    lineHeight = x_2.h(54),
                ),
                body = base.body.c(fontSize = x_2.h(18)),
                label = base.body.c(fontSize = x_2.h(14)),
            ),
        )
    }

    fun buildSw390(): Style {
        val base = Typography()
        return Style(
            screenWidth = Style.ScreenWidth.SW390,
            dimen = Style.Dimens(
                rewardDefaultBadgeTopPadding = i_2.i(178),
                rewardDefaultBadgeSize = i_2.i(255),
                rewardPromoBadgeTopPadding = i_2.i(202),
                rewardPromoBadgeHorizontalPadding = i_2.i(24),
                rewardShadowTopPadding = i_2.i(441),
                rewardSubtitleTopPadding = i_2.i(8),
                rewardBodyTopPadding = i_2.i(535),
                rewardShadowHorizontalPadding = i_2.i(16),
                loadingIndicatorSize = i_2.i(0),
                rewardContentTopPadding = i_2.i(28),
            ),
            typography = base.copy(
                title = base.title.c(
                    fontSize = x_2.h(22),
                    lineHeight = x_2.h(22),
                ),
                subtitle = base.subtitle.c(
                    fontSize = x_2.h(60),
                    lineHeight = x_2.h(54),
                ),
                body = base.body.c(fontSize = x_2.h(18)),
                label = base.body.c(fontSize = x_2.h(14)),
            ),
        )
    }

    /**
     * Title, body and label sizes match the Typography defaults (24, 20, 14). Subtitle keeps 64,
     * but its line height is 58 instead of the default 64. Across presets the subtitle line height
     * is about 0.9 of its size: 43/48, 54/60, 58/64.
     */
    fun buildSw414(): Style {
        val base = Typography()
        return Style(
            screenWidth = Style.ScreenWidth.SW414,
            dimen = Style.Dimens(
                rewardDefaultBadgeTopPadding = i_2.i(194),
                rewardDefaultBadgeSize = i_2.i(270),
                rewardPromoBadgeTopPadding = i_2.i(220),
                rewardPromoBadgeHorizontalPadding = i_2.i(27),
                rewardShadowTopPadding = i_2.i(473),
                rewardSubtitleTopPadding = i_2.i(8),
                rewardBodyTopPadding = i_2.i(571),
                rewardShadowHorizontalPadding = i_2.i(16),
                loadingIndicatorSize = i_2.i(0),
                rewardContentTopPadding = i_2.i(28),
            ),
            typography = base.copy(
                title = base.title.c(
                    fontSize = x_2.h(24),
                    lineHeight = x_2.h(24),
                ),
                subtitle = base.subtitle.c(
                    fontSize = x_2.h(64),
                    lineHeight = x_2.h(58),
                ),
                body = base.body.c(fontSize = x_2.h(20)),
                label = base.body.c(fontSize = x_2.h(14)),
            ),
        )
    }
}
