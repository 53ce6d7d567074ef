/*
 * Renders an insurance promo card: a padded, shadowed, rounded column that draws a coloured
 * coverage header followed by three icon-and-text feature rows with dividers between them. The jet
 * flag is checked first and the brand second, and together they choose the header colours, the
 * header icon and which feature builder runs. Brand builders pass halfCoverage into string
 * resources, while the jet builder takes each row's text straight from insuranceList. The header
 * keeps its own remembered font size and lowers it on every layout pass where the text overflows.
 */
package insurance.promo2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.ui.compose.figmaShadow
import app.ui.topbar.HorizontalDivider
import ru.altavan.feature_new_start_ride.api.entity.InsuranceBrand

/**
 * Draws one full-width row with the icon, a medium spacer and then the text, centred vertically.
 * The icon has no content description. The explicit 15.sp overrides any font size set in the body
 * style.
 */
@Composable
private fun BaseFeature(
    icon: Int, text: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(DesignSystem.spacing.padding.medium), verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painterResource(icon), null)
        Spacer(Modifier.width(DesignSystem.spacing.padding.medium))
        Text(
            text = text, fontSize = 15.sp, style = DesignSystem.typography.body,
        )

    }
}

/**
 * Adds three rows straight into the caller's Column, with a divider only between neighbouring
 * rows. The first two strings get text as a format argument, and the third is a fixed string.
 */
@Composable
private fun DefaultFeatures(
    text: String
) {
    BaseFeature(
        DrawableIds.defaultFeatureIcon1,
        stringResource(ResourceIds.defaultFeatureFirst, text)
    )
    HorizontalDivider()
    BaseFeature(
        DrawableIds.defaultFeatureIcon2,
        stringResource(ResourceIds.defaultFeatureSecond, text),
    )
    HorizontalDivider()
    BaseFeature(
        DrawableIds.defaultFeatureIcon3,
        stringResource(ResourceIds.featureThird),
    )
}

/**
 * Uses the same strings as DefaultFeatures, so only the three icons differ.
 */
@Composable
private fun RenaissanceFeatures(text: String) {
    BaseFeature(
        DrawableIds.renaissanceFeatureIcon1,
        stringResource(ResourceIds.defaultFeatureFirst, text)
    )
    HorizontalDivider()
    BaseFeature(
        DrawableIds.renaissanceFeatureIcon2,
        stringResource(ResourceIds.defaultFeatureSecond, text),
    )
    HorizontalDivider()
    BaseFeature(
        DrawableIds.renaissanceFeatureIcon3,
        stringResource(ResourceIds.featureThird),
    )
}

/**
 * Uses its own strings for the first two rows and shares the fixed third string.
 */
@Composable
private fun IngosstrahFeatures(text: String) {
    BaseFeature(
        DrawableIds.ingosstrahFeatureIcon1,
        stringResource(ResourceIds.ingosstrahFeatureFirst, text)
    )
    HorizontalDivider()
    BaseFeature(
        DrawableIds.ingosstrahFeatureIcon2,
        stringResource(ResourceIds.ingosstrahFeatureSecond, text),
    )
    HorizontalDivider()
    BaseFeature(
        DrawableIds.ingosstrahFeatureIcon3,
        stringResource(ResourceIds.featureThird),
    )
}

/**
 * The icon list fixes the row count at three, whatever the size of insuranceList. Extra entries
 * are dropped, and missing entries become empty text. For example, a two-item list gives a third
 * row with an icon and no text.
 */
@Composable
private fun JetFeatures(
    insuranceList: List<String>
) {
    val icons =
        listOf(DrawableIds.defaultFeatureIcon1, DrawableIds.jetFeatureIcon2, DrawableIds.jetFeatureIcon3)

    val safeList = insuranceList

    icons.forEachIndexed { index, icon ->
        val text = safeList.getOrNull(index).orEmpty()

        BaseFeature(icon, text)

        // Index 2 is the last index, so no divider follows the final row.
        if (index != icons.lastIndex) {
            HorizontalDivider()
        }
    }
}

/**
 * Splits the header 65/35 between the text column and the icon box.
 */
@Composable
private fun InsuranceCoverageTitle(
    coverage: String,
    textColor: Color,
    backgroundColor: Color,
    icon: Painter
) {
    // Starts at 40.sp and is remembered across recompositions without a key. Once it has shrunk,
    // it stays small even if coverage later becomes shorter.
    val textSize = remember { mutableStateOf(40.sp) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = backgroundColor, shape = DesignSystem.shapes.rounded.large
            )
            .padding(
                start = DesignSystem.spacing.padding.large,
                top = DesignSystem.spacing.padding.medium,
                end = DesignSystem.spacing.padding.extraLarge,
                bottom = DesignSystem.spacing.padding.small
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .weight(0.65f)
        ) {
            Text(
                text = stringResource(ResourceIds.coverageTitle),
                color = textColor,
                style = DesignSystem.typography.caption
            )
            // The fontSize argument overrides the style's 40.sp, so textSize drives what is drawn,
            // while lineHeight stays at 32.sp.
            Text(
                text = coverage,
                color = textColor,
                style = DesignSystem.typography.headline.copy(fontSize = 40.sp, lineHeight = 32.sp),
                fontSize = textSize.value,
                onTextLayout = { res ->
                    // Shrink the coverage text while it overflows
                    if (res.hasVisualOverflow) {
                        // Each overflowing layout writes new state, which triggers a recomposition
                        // at 90% of the size and another layout. The loop stops when the text
                        // fits, for example 40 → 36 → 32.4 → 29.16 sp.
                        textSize.value *= 0.9f
                    }
                })
        }
        // Pins the icon to the right edge of its 35% share.
        Box(
            modifier = Modifier.weight(0.35f)
        ) {
            Image(
                icon,
                null,
                modifier = Modifier.align(Alignment.CenterEnd)
            )
        }
    }
}

/**
 * Because isJet is tested first, it wins over any brand. A brand that none of the three brand
 * branches matches leaves the card with only its background and shadows.
 */
@Composable
fun InsuranceFeatures(
    coverage: String,
    halfCoverage: String,
    insuranceList: List<String>,
    insuranceBrand: InsuranceBrand,
    isJet: Boolean
) {
    // Padding comes before both shadows and the surface background, so all of them are drawn
    // inside the horizontal inset. The two shadow layers stack: one wide and faint, one tight and
    // darker.
    Column(
        modifier = Modifier
            .padding(horizontal = DesignSystem.spacing.padding.large)
            .figmaShadow(
                offsetX = 0.dp,
                offsetY = DesignSystem.spacing.padding.huge,
                blur = 32.dp,
                alpha = 0.05f,
                spread = 24.dp
            )
            .figmaShadow(
                offsetX = 0.dp,
                offsetY = 1.dp,
                blur = 2.dp,
                alpha = 0.1f,
                spread = DesignSystem.spacing.corner.large
            )
            .fillMaxWidth()
            .background(DesignSystem.colors.background.surface, DesignSystem.shapes.rounded.large),
        verticalArrangement = Arrangement.Top
    ) {
        when {
            isJet -> {
                InsuranceCoverageTitle(
                    coverage,
                    backgroundColor = DesignSystem.colors.background.secondary,
                    textColor = DesignSystem.colors.text.primary,
                    icon = painterResource(DrawableIds.defaultCoverageIcon)
                )
                // The jet branch reads only insuranceList and ignores halfCoverage, while the
                // brand branches below ignore insuranceList.
                JetFeatures(insuranceList)
            }

            insuranceBrand == InsuranceBrand.RENAISSANCE -> {
                InsuranceCoverageTitle(
                    coverage,
                    backgroundColor = DesignSystem.colors.brand.renaissance.background,
                    textColor = DesignSystem.colors.brand.renaissance.text,
                    icon = painterResource(DrawableIds.renaissanceCoverageIcon)
                )
                RenaissanceFeatures(halfCoverage)
            }

            insuranceBrand == InsuranceBrand.INGOSSTRAH -> {
                InsuranceCoverageTitle(
                    coverage,
                    backgroundColor = DesignSystem.colors.brand.ingosstrah.background,
                    textColor = DesignSystem.colors.brand.ingosstrah.text,
                    icon = painterResource(DrawableIds.ingosstrahCoverageIcon)
                )
                IngosstrahFeatures(halfCoverage)
            }

            // Uses the same neutral colours and coverage icon as the jet branch but different
            // feature rows.
            insuranceBrand == InsuranceBrand.DEFAULT -> {
                InsuranceCoverageTitle(
                    coverage,
                    backgroundColor = DesignSystem.colors.background.secondary,
                    textColor = DesignSystem.colors.text.primary,
                    icon = painterResource(DrawableIds.defaultCoverageIcon)
                )
                DefaultFeatures(halfCoverage)
            }
        }
    }

}
