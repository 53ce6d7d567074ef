/*
 * Shows one outlined cell for a bank card, with the payment-system icon in a circle, the system's
 * name as the title and the card number as the subtitle, passed through exactly as given.
 */
package app.cardbinding2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart
import ru.altavan.feature_mercado_card_binding.impl.presentation.entity.BankCardView

@Composable
fun CardNumberRow(
  type: BankCardView.CardType?,
  cardNumber: String
) {
  // Each known card type maps to its own icon and label; null or any other type falls to else and
  // gets the generic bank-card icon with the cardOther label.
  val (iconId, label) = when (type) {
    BankCardView.CardType.MASTER ->
      Pair(DesignSystem.icons.paymentSystems.mastercard, stringResource(ResourceIds.cardMastercard))
    BankCardView.CardType.VISA ->
      Pair(DesignSystem.icons.paymentSystems.visa, stringResource(ResourceIds.cardVisa))
    BankCardView.CardType.MIR ->
      Pair(DesignSystem.icons.paymentSystems.mir, stringResource(ResourceIds.cardMir))
    BankCardView.CardType.HUMO ->
      Pair(DesignSystem.icons.paymentSystems.humo, stringResource(ResourceIds.cardHumo))
    else ->
      Pair(DesignSystem.icons.paymentSystems.bankCard, stringResource(ResourceIds.cardOther))
  }

  val color = DesignSystem.colors.background.primary
  // The background and text colors come from the design system, so only iconId, label and
  // cardNumber vary from one card to another.
  Cell(
    leftPart = LeftPart.Icon(
      iconId = iconId,
      backgroundShape = LeftPart.ImageShape.Circle
    ),
    mainPart = MainPart.DoubleText(
      title = MainPart.SimpleText(
        text = label,
        style = MainPart.TextStyle.Subtitle1,
        textColor = DesignSystem.colors.text.primary
      ),
      subTitle = MainPart.SimpleText(
        text = cardNumber,
        style = MainPart.TextStyle.Body1,
        textColor = DesignSystem.colors.text.secondary
      )
    ),
    variant = CellVariant.OutlineCard,
    backgroundColor = color,
  )
}
