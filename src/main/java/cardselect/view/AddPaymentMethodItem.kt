/*
 * Renders a single tappable row that offers adding a payment method: a plus icon on a squircle
 * background at the left, the add-payment-method title in the middle and a chevron at the right.
 * The whole cell forwards clicks to onAddCardClick, and the row's icon and text colours come from
 * the shared DesignSystem palette.
 */
package cardselect.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import modifier2.testId
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.cell.RightPart

@Composable
internal fun AddPaymentMethodItem(
    modifier: Modifier,
    onAddCardClick: () -> Unit,
) {
    val designSystem = DesignSystem
    // The caller's modifier is extended rather than replaced, so the CardSelectAddNewCardButton
    // test id is attached on top of whatever sizing or padding the caller passes in.
    Cell(
        modifier = modifier.testId("CardSelectAddNewCardButton"),
        leftPart = LeftPart.Icon(
            iconId = ru.altavan.app.R.drawable.ic_plus,
            iconColor = designSystem.colors.icon.primary,
            backgroundShape = LeftPart.ImageShape.Squircle,
            backgroundColor = SolidColor(designSystem.colors.background.primary),
        ),
        mainPart = MainPart.SimpleText(
            text = stringResource(ResourceIds.addPaymentMethodTitle),
            style = MainPart.TextStyle.Body1,
            textColor = designSystem.colors.text.primary,
        ),
        rightPart = RightPart.Icon(
            iconId = designSystem.spacing.icons.common.chevron,
            iconColor = designSystem.colors.icon.secondary,
        ),
        variant = CellVariant.Full,
        onClick = onAddCardClick,
    )
}
