/*
 * Renders the tariff header of a cost-details screen in Jetpack Compose: a title, then an optional
 * daily pass card, then one card for the current tariff. DetailCostHeader lays out the column and
 * hands off to TariffsView. TariffsView chooses between MinutePackageInfo and a generic card based
 * on detailCost.tariffType, and every card is drawn by TariffInfo. Card subtitles for priced
 * tariffs are built by getTariffDescription from price, activation cost and period. Nothing is
 * stored here: every value is read from DetailCostState on each recomposition, and the only user
 * action goes back through onEvent from the buy-more button.
 */
package detailcost

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import resources.R
import ru.altavan.base_tariffs.api.entity.TariffModel.TariffType
import app.sheet4.DetailCostState
import app.sheet4.ScreenEvent
import app.config.DesignSystem

@Composable
fun DetailCostHeader(
    detailCostState: DetailCostState,
    onEvent: (ScreenEvent) -> Unit
) {
    // The positional padding arguments are start, top, end and bottom, so the top gap is larger
    // than the bottom one.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                DesignSystem.dimens.spacing.small,
                DesignSystem.dimens.spacing.large,
                DesignSystem.dimens.spacing.small,
                DesignSystem.dimens.spacing.medium
            )
    ) {
        Text(
            text = stringResource(R.string.tariffs_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = DesignSystem.dimens.spacing.small),
            style = DesignSystem.typography.headerStyle
        )

        // TariffsView emits its cards straight into this Column's scope, so they stack vertically
        // under the title.
        TariffsView(detailCostState, onEvent)

    }
}

/**
 * Shows the package card with its plural minute count while minutes remain. At zero it falls back
 * to a per-minute tariff card.
 */
@Composable
private fun MinutePackageInfo(
    detailCostState: DetailCostState,
    onEvent: (ScreenEvent) -> Unit
) {
    // A null package balance counts as zero and selects the per-minute fallback.
    val minutes = detailCostState.freePackageMinutes ?: 0
    if (minutes > 0) {
        // The minutes argument is passed only on this branch, which is what lets TariffInfo show
        // the buy button.
        TariffInfo(
            title = stringResource(R.string.minute_packages_title),
            subtitle = stringResource(
                R.string.minute_packages_subtitle,
                pluralStringResource(R.plurals.minutes, minutes, minutes)
            ),
            tariffType = TariffType.MINUTE_PACKAGES,
            isActive = detailCostState.detailCost.isAdditionalButtonVisibility,
            color = DesignSystem.colors.base.accent,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = DesignSystem.dimens.spacing.medium),
            minutes = minutes,
            onEvent = onEvent
        )
    } else {
        // The type is forced to PERMINUTE even though the state's tariff type is MINUTE_PACKAGES,
        // so the subtitle uses per-minute formatting and no buy button appears.
        TariffInfo(
            title = detailCostState.detailCost.tariffName,
            subtitle = getTariffDescription(
                detailCostState.detailCost.price.orEmpty(),
                detailCostState.detailCost.rateActivationCost,
                TariffType.PERMINUTE,
                detailCostState.detailCost.periodMinute
            ),
            tariffType = TariffType.PERMINUTE,
            isActive = detailCostState.detailCost.isAdditionalButtonVisibility,
            color = detailCostState.tariffColor
                ?: DesignSystem.colors.base.primary,
            modifier = Modifier.fillMaxWidth(),
            onEvent = onEvent
        )
    }
}

/**
 * Draws one rounded card filled with color, with a title and subtitle on the left and an optional
 * buy button on the right. minutes defaults to 0, so callers that omit it never get the button.
 */
@Composable
private fun TariffInfo(
    modifier: Modifier = Modifier,
    minutes: Int = 0,
    title: String,
    tariffType: TariffType,
    isActive: Boolean,
    subtitle: String,
    color: Color,
    onEvent: (ScreenEvent) -> Unit,
) {
    // An inactive button is made invisible rather than removed, so it still takes up layout space.
    // Because enabled is also false, it cannot be clicked.
    val buttonAlpha = if (isActive) 1f else 0f

    // Minute-package cards show the title as given, in the layerMinutes colors. Every other type
    // wraps the title in the tariff_name format string and uses the base colors.
    val (titleText, titleColor, subtitleColor) = when(tariffType){
        TariffType.MINUTE_PACKAGES -> Triple(
            title,
            DesignSystem.colors.layerMinutes.fontColor,
            DesignSystem.colors.layerMinutes.fontColorSecondary
        )
        else -> Triple(
            stringResource(R.string.tariff_name, title),
            DesignSystem.colors.base.primary,
            DesignSystem.colors.content.neutral.secondary
        )
    }

    Row(
        modifier = modifier
            .background(color, DesignSystem.shapes.rounded.medium)
            .padding(
                horizontal = DesignSystem.dimens.spacing.small,
                vertical = DesignSystem.dimens.spacing.medium
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight gives the text column all the width the button leaves free, so long text
        // wraps instead of pushing the button out of the row.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Text(
                text = titleText,
                modifier = Modifier
                    .padding(bottom = DesignSystem.dimens.spacing.extraSmall),
                color = titleColor,
                style = DesignSystem.typography.titleStyle
            )
            Text(
                text = subtitle,
                color = subtitleColor,
                style = DesignSystem.typography.subtitleStyle
            )
        }

        // The buy button is shown only for minute packages that still have minutes left
        if (tariffType == TariffType.MINUTE_PACKAGES && minutes > 0) {
            // All elevation states are set to zero so the button stays flat on the card in every
            // interaction state.
            Button(
                onClick = { onEvent(ScreenEvent.OnBuyMorePackagesClicked) },
                modifier = Modifier
                    .wrapContentHeight()
                    .alpha(buttonAlpha),
                enabled = isActive,
                elevation = ButtonDefaults.elevation(
                    defaultElevation = 0.dp,
                    pressedElevation = 0.dp,
                    hoveredElevation = 0.dp,
                    focusedElevation = 0.dp
                ),
                shape = DesignSystem.shapes.rounded.medium,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = DesignSystem.colors.content.neutral.primary
                )
            ) {
                Icon(
                    imageVector = Icons.Filled.Add,
                    contentDescription = null
                )
            }
        }
    }
}

@Composable
private fun TariffsView(
    detailCostState: DetailCostState,
    onEvent: (ScreenEvent) -> Unit,
) {
    // The daily pass card appears only when dailyFreeMinutes is non-null. A value of zero still
    // shows it. The count is converted with toInt() before it is put into the subtitle format.
    detailCostState.detailCost.dailyFreeMinutes?.let { count ->
        TariffInfo(
            title = stringResource(R.string.daily_pass_title),
            subtitle = stringResource(
                R.string.daily_pass_subtitle,
                count.toInt()
            ),
            tariffType = TariffType.DAILY_PASS,
            isActive = detailCostState.detailCost.isAdditionalButtonVisibility,
            color = DesignSystem.colors.solteTia.background,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = DesignSystem.dimens.spacing.medium),
            onEvent = onEvent
        )
    }

    // Minute-package tariffs go through MinutePackageInfo. Every other type gets a generic card
    // with its own type passed through.
    if (detailCostState.detailCost.tariffType == TariffType.MINUTE_PACKAGES) {
        MinutePackageInfo(detailCostState, onEvent)
    } else {
        // This card never shows a buy button, because minutes is left at its default of 0.
        TariffInfo(
            title = detailCostState.detailCost.tariffName,
            subtitle = getTariffDescription(
                detailCostState.detailCost.price.orEmpty(),
                detailCostState.detailCost.rateActivationCost,
                detailCostState.detailCost.tariffType,
                detailCostState.detailCost.periodMinute
            ),
            tariffType = detailCostState.detailCost.tariffType,
            isActive = detailCostState.detailCost.isAdditionalButtonVisibility,
            color = detailCostState.tariffColor ?: DesignSystem.colors.base.primary,
            modifier = Modifier.fillMaxWidth(),
            onEvent = onEvent
        )
    }
}

@Composable
private fun getTariffDescription(
    title: String,
    subtitle: String?,
    tariffType: TariffType,
    durationMin: Int?,
): String {
    // Maps the period to a unit label. Null or 1 gives the minute string, 60 gives the hour string
    // and 1440 the day string. Any other value, for example 30, is the number followed by the
    // minute string.
    val durationText = when (durationMin) {
        null, 1 -> stringResource(R.string.minute)
        60 -> stringResource(R.string.hour)
        1440 -> stringResource(R.string.day)
        30 -> "$durationMin${stringResource(R.string.minute)}"
        else -> "$durationMin${stringResource(R.string.minute)}"
    }
    // The three priced types share one format. With activation cost "50", price "10" and a
    // 60-minute period, the result is "50 <rubles> + 10/<hour>". With no activation cost it is
    // just "10/<hour>".
    val description = when (tariffType) {
        TariffType.PERMINUTE ->
            if (subtitle.isNullOrEmpty())
                "$title/$durationText"
            else subtitle +
                    " ${stringResource(R.string.rubles)} + " +
                    "$title/$durationText"
        TariffType.SUBSCRIPTION ->
            if (subtitle.isNullOrEmpty())
                "$title/$durationText"
            else subtitle +
                    " ${stringResource(R.string.rubles)} + " +
                    "$title/$durationText"
        TariffType.DAILY_PASS -> if (subtitle.isNullOrEmpty())
            "$title/$durationText"
        else subtitle +
                " ${stringResource(R.string.rubles)} + " +
                "$title/$durationText"
        // Fixed tariffs show only the fixed label and ignore price and period. Any other type
        // yields an empty subtitle.
        TariffType.FIXED, TariffType.FIXED_HOURLY -> stringResource(R.string.fixed)
        else -> ""
    }
    return description
}
