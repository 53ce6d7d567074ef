/*
 * Renders the details card for a minutes package as a padded row holding a column with a title, an
 * optional progress bar and an end-of-period caption. LorroDorDetailsCard only unpacks four fields
 * of LorroDorMyView and passes them to the private MinutePackagesCardData, which does the layout.
 * The city-availability flag decides which title is shown and whether the bar appears.
 * appendStyledText gives each title fragment its own color.
 */
package detailsScreen.presentation.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import resources.R
import theme.components.DefaultLinearProgressBar
import ru.altavan.base_tariffs.api.entity.LorroDorMyView

@Composable
fun LorroDorDetailsCard(currentPackage: LorroDorMyView) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only primitive fields are passed on, so the inner composable does not depend on the rest
        // of LorroDorMyView.
        MinutePackagesCardData(
            totalMinutes = currentPackage.totalMinutes,
            remainingMinutes = currentPackage.remainingMinutes,
            isAvailableInCurrentCity = currentPackage.isAvailableInCurrentCity,
            endPeriodUtc = currentPackage.endPeriodUtc
        )
    }
}

@Composable
private fun MinutePackagesCardData(
    totalMinutes: Int,
    remainingMinutes: Int,
    isAvailableInCurrentCity: Boolean,
    endPeriodUtc: String
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title row
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets this column take all the row width left after its end padding.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 8.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // The counts are passed as strings, so these resources must take text
                // placeholders, not integer ones.
                val remainingMinutesText = stringResource(
                    R.string.remaining_minutes,
                    remainingMinutes.toString()
                )

                val allEvailableMinutesText = stringResource(
                    R.string.total_minutes,
                    totalMinutes.toString()
                )

                // Title for the available case: the remaining text, then the total text at 40% of
                // the primary text color's opacity, so the total reads dimmed after the remaining
                // count.
                val title1 = buildAnnotatedString {

                    appendStyledText(
                        text = remainingMinutesText,
                        color = DesignSystem.colors.text.primary
                    )
                    appendStyledText(
                        text = allEvailableMinutesText,
                        color = DesignSystem.colors.text.primary.copy(alpha = 0.4f)
                    )
                }

                // Title for the unavailable case: remainingMinutes both selects the plural form
                // and fills it, and that phrase is inserted into minutes_unavailable; it is built
                // on each composition even when title1 is shown.
                val title2 = buildAnnotatedString {
                    append(
                        stringResource(
                            R.string.minutes_unavailable,
                            pluralStringResource(
                                R.plurals.minutes,
                                remainingMinutes,
                                remainingMinutes
                            )
                        )
                    )
                }
                // Color spans inside title1 take precedence over the Text color argument for their
                // ranges.
                val title = if (isAvailableInCurrentCity) title1 else title2
                Text(
                    text = title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .align(Alignment.Start),
                    color = DesignSystem.colors.text.primary,
                    style = DesignSystem.typography.title,
                    textAlign = TextAlign.Center
                )
            }
        }
        Spacer(modifier = Modifier.height(8.dp))

        if (isAvailableInCurrentCity) {
            // Both counts are scaled by 10 and only their ratio matters: remaining 30 of total 120
            // gives filled 300 of 1200 segments, a quarter of the bar.
            DefaultLinearProgressBar(
                modifier = Modifier
                    .padding(top = 8.dp, end = 6.dp)
                    .clip(RoundedCornerShape(8.dp)),
                filled = remainingMinutes * 10,
                segments = totalMinutes * 10,
                segmentSpacing = 0.dp
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // End date row
        val endDate = LocalContext.current.getString(R.string.end_period, endPeriodUtc)
        Text(
            text = endDate,
            modifier = Modifier.align(Alignment.Start),
            color = DesignSystem.colors.neutral.secondary,
            style = DesignSystem.typography.caption
        )
    }
}

/**
 * The span sets only the color, so the enclosing Text supplies the other styles, and withStyle
 * pops the span after the block, so later appends are unaffected.
 */
fun AnnotatedString.Builder.appendStyledText(
    text: String,
    color: Color
) {
    withStyle(style = SpanStyle(color = color)) {
        append(text)
    }
}
