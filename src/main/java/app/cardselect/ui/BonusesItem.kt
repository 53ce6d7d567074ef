/*
 * Draws the bonuses row of card selection as one cell. It shows the preformatted balance from
 * bonusesCountString, with a caption and colour chosen from the sign of bonusesCount. The forward
 * arrow and a working click appear only when bonus offers are available. The arrow and the click
 * hang on the same flag, so the row never shows an arrow without acting on a tap.
 */
package app.cardselect.ui

import app.config.DesignSystem
import app.resources2.ResourceIds
import modifier2.testId
import ru.altavan.feature_card_select.impl.presentation.CardSelectState
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.cell.RightPart
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource

@Composable
internal fun BonusesItem(
    modifier: Modifier = Modifier,
    state: CardSelectState,
    onItemClick: () -> Unit,
) {
    // The caption follows the sign: 5 gives the positive text, 0 the zero text and -3 the negative
    // text. The else branch can never run for a Long, but a when with no subject needs it to be an
    // expression.
    val bonusesTextString: String = when {
        state.bonusesCount > 0L -> stringResource(ResourceIds.bonusesPositive)
        state.bonusesCount == 0L -> stringResource(ResourceIds.bonusesZero)
        state.bonusesCount < 0L -> stringResource(ResourceIds.bonusesNegative)
        else -> stringResource(ResourceIds.bonusesZero)
    }
    // Zero counts as non-negative, so only a value such as -1 switches the balance to the negative
    // accent.
    val bonusesColor: Color = if (state.bonusesCount >= 0L)
        DesignSystem.colors.text.primary
    else
        DesignSystem.colors.accent.negative

    Cell(
        modifier = modifier.testId("CardSelectBonusesButton"),
        leftPart = LeftPart.Icon(
            iconId = DesignSystem.spacing.icons.bonus.large,
            iconColor = DesignSystem.colors.icon.contrast,
            backgroundShape = LeftPart.ImageShape.Squircle,
            backgroundColor = SolidColor(DesignSystem.colors.accent.brand),
        ),
        mainPart = MainPart.DoubleText(
            title = MainPart.TextWithLeadingIcon(
                text = state.bonusesCountString,
                style = MainPart.TextStyle.Subtitle1,
                textColor = bonusesColor,
                iconId = DesignSystem.spacing.icons.bonus.small,
                iconColor = DesignSystem.colors.accent.brand,
            ),
            subTitle = MainPart.SimpleText(
                text = bonusesTextString,
                style = MainPart.TextStyle.Body2,
                textColor = DesignSystem.colors.text.secondary,
            )
        ),
        rightPart = if (state.isBonusesOffersAvailable) RightPart.Icon(
            iconId = DesignSystem.spacing.icons.navigation.forward,
            iconColor = DesignSystem.colors.icon.secondary
        ) else null,
        variant = CellVariant.Full,
        // Без доступных предложений нажатие ничего не делает
        onClick = onItemClick.takeIf { state.isBonusesOffersAvailable } ?: {}
    )
}
