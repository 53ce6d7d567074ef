/*
 * Draws a clickable, rounded card for one user minute package and reports taps to the caller.
 * LorroDorItem hands the package fields to MinutePackagesCardData, which lays out a two-colour
 * "remaining / total" line, a progress bar, and a status line picked from the package flags. A tap
 * sends the unchanged LorroDorMyView out through onEvent as StartRideEvent.OpenLorroDor.
 * appendStyledText colours each part of the count line.
 */
package veltefen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Text
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.components.ProgressBar
import modifier2.testId
import app.ui.modifier.safeClickable
import ru.altavan.base_tariffs.api.entity.LorroDorMyView
import ru.altavan.feature_new_start_ride.impl.presentation.screens.start.StartRideEvent

/**
 * Универсальная карточка для отображения минутных пакетов
 */
@Composable
private fun MinutePackagesCardData(
    totalMinutes: Int,
    remainingMinutes: Int,
    isAvailableInCurrentCity: Boolean,
    isFreeMinutePackage: Boolean,
    endPeriodUtc: String,
) {
    // The checks run in a fixed order, so the free flag wins over city availability. A free
    // package that is not available in this city still shows the free text.
    val minuteText = if (isFreeMinutePackage) {
        stringResource(ResourceIds.minutePackageFree)
    } else if (isAvailableInCurrentCity) {
        // endPeriodUtc is placed into the format string exactly as given. Only this branch uses
        // it, so the date never appears for free packages or packages unavailable in this city.
        LocalContext.current.getString(ResourceIds.minutePackageValidUntil, endPeriodUtc)
    } else {
        stringResource(ResourceIds.minutePackageNotAvailableInCity)
    }

    // The chosen status string is shown unchanged as the last line under the progress bar.
    val secondText = minuteText

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this column all the row width that is left over, so the count text
            // can use the full card width.
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val context = LocalContext.current
                    // Both counts are turned into strings before formatting, so these resources
                    // receive them as string arguments.
                    val remainingText = context.getString(ResourceIds.minutesRemaining, remainingMinutes.toString())
                    val totalText = context.getString(ResourceIds.minutesTotal, totalMinutes.toString())

                    // The two parts are joined with no separator, so any slash or spacing has to
                    // come from the resources. For example, with 30 remaining and 100 total, "30"
                    // is drawn in the primary colour and the total part in the same colour at 40%
                    // alpha.
                    val accentedText = buildAnnotatedString {
                        appendStyledText(
                            text = remainingText,
                            color = DesignSystem.colors.base.text.primary
                        )

                        appendStyledText(
                            text = totalText,
                            color = DesignSystem.colors.base.text.primary.copy(alpha = 0.4f)
                        )
                    }

                    // The span colours set in accentedText take priority over this color argument,
                    // which only covers text that has no span.
                    Text(
                        text = accentedText,
                        modifier = Modifier.testId("StartRideTariffItemText"),
                        color = DesignSystem.colors.base.text.primary,
                        style = DesignSystem.typography.title
                    )
                }
            }
        }

        // Both values are scaled by 100 before being handed to the progress bar
        ProgressBar(
            modifier = Modifier
                .padding(top = DesignSystem.dimensions.spacing.small)
                .clip(RoundedCornerShape(8.dp))
                .testId("StartRideTariffItemProgressBar"),
            value = remainingMinutes * 100,
            maxValue = totalMinutes * 100,
            cornerRadius = 0.dp
        )

        // Adds a small vertical gap between the progress bar and the status text.
        Spacer(
            modifier = Modifier.height(DesignSystem.dimensions.spacing.extraSmall)
        )

        Text(
            text = secondText,
            modifier = Modifier.testId("StartRideTariffItemSecondText"),
            color = DesignSystem.colors.neutral.textSecondary,
            style = DesignSystem.typography.body
        )
    }
}

/**
 * Карточка с минутными пакетами пользователя
 */
@Composable
fun LorroDorItem(
    modifier: Modifier = Modifier,
    lorroDorMyView: LorroDorMyView,
    onEvent: (StartRideEvent) -> Unit
) {
    // The whole box, including its padding, is the tap target, and its background is drawn with
    // the medium rounded shape.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(DesignSystem.colors.base.background, DesignSystem.shapes.rounded.medium)
            .safeClickable { onLorroDorClick(onEvent, lorroDorMyView) }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = DesignSystem.dimensions.spacing.large,
                    vertical = DesignSystem.dimensions.spacing.medium
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The arguments are passed by position, so they must follow the parameter order.
            // totalMinutes and remainingMinutes are both Int, so swapping them would still compile
            // but would reverse the count text and the bar.
            MinutePackagesCardData(
                lorroDorMyView.totalMinutes,
                lorroDorMyView.remainingMinutes,
                lorroDorMyView.isAvailableInCurrentCity,
                lorroDorMyView.isFreeMinutePackage,
                lorroDorMyView.endPeriodUtc,
            )
        }
    }
}

/**
 * Wraps the view object unchanged in an OpenLorroDor event; what happens next is up to the onEvent
 * handler.
 */
private fun onLorroDorClick(
    onEvent: (StartRideEvent) -> Unit,
    lorroDorMyView: LorroDorMyView
) {
    onEvent.invoke(StartRideEvent.OpenLorroDor(lorroDorMyView))
}

/**
 * pushStyle returns the depth of the new style, and pop(index) in finally closes that style even
 * if append throws. Without the pop, any text appended later would inherit this colour. Each call
 * styles only its own text, so back-to-back calls give separately coloured parts.
 */
fun AnnotatedString.Builder.appendStyledText(
    text: String,
    color: Color
) {
    val index = pushStyle(SpanStyle(color = color))
    try {
        append(text)
    } finally {
        pop(index)
    }
}
