/*
 * Defines four typography tiers, Large, Medium, Small and XSmall, each a TypographyOverrides built
 * by copying the eleven DesignSystem.typography styles and replacing only font size, weight and
 * line height, so any other attribute of a base style carries through unchanged. Weights depend on
 * the style, never on the tier: title0 and title1 Bold, title2 to title4 and label SemiBold, both
 * subtitles Medium, body1, body2 and caption Normal. Across the tiers from Large down to XSmall,
 * no style's size or line height ever grows, so moving to a smaller tier shrinks or keeps each
 * style.
 */
package ui.typography

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.config.DesignSystem
import app.typography.TypographyOverrides

/**
 * Largest tier, where body1 is 17sp on a 24sp line, leaving 7sp of leading, against 16 on 22 in
 * Medium and Small and 15 on 20 in XSmall; label and caption share 13sp on 18sp, differing only in
 * weight.
 */
internal val Large: TypographyOverrides
    /**
     * The getter rebuilds every style from DesignSystem.typography on each read, so it can
     * only be read during composition.
     */
    @Composable
    get() = TypographyOverrides(
        title0 = DesignSystem.typography.title0.copy(
            fontSize = 34.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 40.sp,
        ),
        title1 = DesignSystem.typography.title1.copy(
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 34.sp,
        ),
        title2 = DesignSystem.typography.title2.copy(
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 30.sp,
        ),
        title3 = DesignSystem.typography.title3.copy(
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 26.sp,
        ),
        title4 = DesignSystem.typography.title4.copy(
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 26.sp,
        ),
        subtitle1 = DesignSystem.typography.subtitle1.copy(
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 22.sp,
        ),
        subtitle2 = DesignSystem.typography.subtitle2.copy(
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 20.sp,
        ),
        body1 = DesignSystem.typography.body1.copy(
            fontSize = 17.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 24.sp,
        ),
        body2 = DesignSystem.typography.body2.copy(
            fontSize = 15.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 20.sp,
        ),
        label = DesignSystem.typography.label.copy(
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 18.sp,
        ),
        caption = DesignSystem.typography.caption.copy(
            fontSize = 13.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 18.sp,
        ),
    )

/**
 * Middle tier that keeps Large's title0 (34 on 40) and title4 (18 on 26) and lowers the other
 * styles by one or two sp; title3 and every style from subtitle1 down to caption hold exactly the
 * same values as Small, so changing one of those entries here alone makes the two tiers differ
 * where they now match.
 */
internal val Medium: TypographyOverrides
    @Composable
    get() = TypographyOverrides(
        title0 = DesignSystem.typography.title0.copy(
            fontSize = 34.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 40.sp,
        ),
        title1 = DesignSystem.typography.title1.copy(
            fontSize = 26.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 32.sp,
        ),
        title2 = DesignSystem.typography.title2.copy(
            fontSize = 23.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 28.sp,
        ),
        title3 = DesignSystem.typography.title3.copy(
            fontSize = 19.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 26.sp,
        ),
        title4 = DesignSystem.typography.title4.copy(
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 26.sp,
        ),
        subtitle1 = DesignSystem.typography.subtitle1.copy(
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 22.sp,
        ),
        subtitle2 = DesignSystem.typography.subtitle2.copy(
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 20.sp,
        ),
        body1 = DesignSystem.typography.body1.copy(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 22.sp,
        ),
        body2 = DesignSystem.typography.body2.copy(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 20.sp,
        ),
        label = DesignSystem.typography.label.copy(
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 16.sp,
        ),
        caption = DesignSystem.typography.caption.copy(
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 16.sp,
        ),
    )

/**
 * Differs from Medium only in title0, title1, title2 and title4, each cut by one or two sp, for
 * example title0 at 32 on 38 instead of 34 on 40; title2 at 22 on 26 leaves a 4sp gap, the
 * tightest of the titles in this tier, while title3 and title4 keep 7sp.
 */
internal val Small: TypographyOverrides
    @Composable
    get() = TypographyOverrides(
        title0 = DesignSystem.typography.title0.copy(
            fontSize = 32.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 38.sp,
        ),
        title1 = DesignSystem.typography.title1.copy(
            fontSize = 25.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 30.sp,
        ),
        title2 = DesignSystem.typography.title2.copy(
            fontSize = 22.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 26.sp,
        ),
        title3 = DesignSystem.typography.title3.copy(
            fontSize = 19.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 26.sp,
        ),
        title4 = DesignSystem.typography.title4.copy(
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 24.sp,
        ),
        subtitle1 = DesignSystem.typography.subtitle1.copy(
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 22.sp,
        ),
        subtitle2 = DesignSystem.typography.subtitle2.copy(
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 20.sp,
        ),
        body1 = DesignSystem.typography.body1.copy(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 22.sp,
        ),
        body2 = DesignSystem.typography.body2.copy(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 20.sp,
        ),
        label = DesignSystem.typography.label.copy(
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 16.sp,
        ),
        caption = DesignSystem.typography.caption.copy(
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 16.sp,
        ),
    )

/**
 * Smallest tier, where every font size sits one or two sp below Small's, label and caption drop to
 * 11sp on 14sp lines, and title2, title3 and title4 all share a 24sp line height while their sizes
 * step down 20, 18, 16.
 */
internal val XSmall: TypographyOverrides
    @Composable
    get() = TypographyOverrides(
        title0 = DesignSystem.typography.title0.copy(
            fontSize = 30.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 36.sp,
        ),
        title1 = DesignSystem.typography.title1.copy(
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 30.sp,
        ),
        title2 = DesignSystem.typography.title2.copy(
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 24.sp,
        ),
        title3 = DesignSystem.typography.title3.copy(
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 24.sp,
        ),
        title4 = DesignSystem.typography.title4.copy(
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 24.sp,
        ),
        subtitle1 = DesignSystem.typography.subtitle1.copy(
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 20.sp,
        ),
        subtitle2 = DesignSystem.typography.subtitle2.copy(
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 18.sp,
        ),
        body1 = DesignSystem.typography.body1.copy(
            fontSize = 15.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 20.sp,
        ),
        body2 = DesignSystem.typography.body2.copy(
            fontSize = 13.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 18.sp,
        ),
        label = DesignSystem.typography.label.copy(
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 14.sp,
        ),
        caption = DesignSystem.typography.caption.copy(
            fontSize = 11.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 14.sp,
        ),
    )
