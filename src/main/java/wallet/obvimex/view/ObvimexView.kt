/*
 * Renders the detail sheet for one operation from an OperationView and a QR visibility flag,
 * stacking its sections top to bottom in a single Column. The sections run in order: icon header,
 * main amount info, one row per detail entry, optional bonus-expiry and date rows, then tappable
 * cells for the new receipt, QR code and help. Data flows one way, from the view model into
 * composables, and taps flow back through three private helpers that each wrap one onEvent call.
 * The creation date is formatted once at the top and reused both as the date row's content and as
 * the test for showing that row.
 */
package wallet.obvimex.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.datetime.DateFormatter
import app.resources2.ResourceIds
import modifier2.testId
import app.ui.topbar.SectionDivider
import obvimex.view.views.DetailOperationMainInfo
import obvimex.view.views.DetailOperationInfoItem
import obvimex.view.views.ObvimexTextContent
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity.OperationDetailInfo
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity.OperationView
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.obvimex_sheet.SheetAction
import app.ui.theme.SystemBarsConfiguration
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.MainPart
import ui.cell.RightPart

/**
 * Draws the obvimex sheet for one operation. It holds no state, and every tap is passed to
 * onEvent as a SheetAction.
 */
@Composable
fun ObvimexView(
    modifier: Modifier = Modifier,
    operationView: OperationView,
    isQrCodeVisible: Boolean,
    onEvent: (SheetAction) -> Unit,
) {
    // The context is read once and shared by both DateFormatter calls: the creation date here and
    // the bonus expiry date further down.
    val context = LocalContext.current
    // Formatted on every recomposition; a blank result hides the date row below rather than
    // showing an empty value.
    val formattedDate = DateFormatter.formatDateTime(operationView.createDateTime,context)

    // Child order here is the on-screen order, so moving a block moves its section; each block
    // carries a testId tag that UI tests can look up.
    Column(
        modifier = modifier.fillMaxWidth().testId("ObvimexSheet"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Spacer(Modifier.size(DesignSystem.dimensions.sizes.sheetTopSpacer))
        // A single color fills the icon background, several colors form a gradient
        val colorBrush =
            if (operationView.imageInfo.backgroundColorValue.isEmpty())
                // With no colors the Box gets no background at all, but it still keeps its fixed
                // icon size, so the layout does not shift.
                Modifier
            else if (operationView.imageInfo.backgroundColorValue.size == 1)
                // Brush.linearGradient needs at least two colors, so exactly one color gets a
                // solid fill instead and an empty list draws no background. Any other count takes
                // the gradient branch.
                Modifier
                    .background(
                        color = Color(operationView.imageInfo.backgroundColorValue.first()),
                        shape = DesignSystem.shapes.iconBackground
                    )
            else
                Modifier
                    .background(
                        brush = Brush.linearGradient(
                            colors = operationView.imageInfo.backgroundColorValue.map { Color(it) }
                        ),
                        shape = DesignSystem.shapes.iconBackground
                    )

        // colorBrush sits first in the chain, so the background is drawn with the shape and covers
        // the whole operationIcon-sized box, while the image is centered inside it at its smaller
        // operationIconImage size.
        Box(
            modifier = colorBrush
                .size(DesignSystem.dimensions.sizes.operationIcon)
                .testId("ObvimexOperationIcon"),
            contentAlignment = Alignment.Center
        ) {

            // A null iconColorValue gives a null colorFilter, so the drawable keeps its own
            // colors; a non-null value tints the whole image in that one color.
            Image(
                painter = painterResource(id = operationView.imageInfo.imageId),
                contentDescription = "",
                modifier = Modifier.size(DesignSystem.dimensions.sizes.operationIconImage),
                colorFilter = operationView.imageInfo.iconColorValue?.let {
                    ColorFilter.tint(Color(it))
                }
            )
        }

        // sumColorValue is converted with toLong before being handed over, because this component
        // takes the color as a Long.
        DetailOperationMainInfo(
            detailDescription = operationView.detailDescription,
            sumFiat = operationView.sumFiat,
            sumBonuses = operationView.sumBonuses,
            sumColor = operationView.sumColorValue.toLong(),
            info = operationView.detailsDescriptionImageInfo,
        )
        // The divider separates the header and amount block from the detail rows and optional rows
        // that follow.
        SectionDivider()
        // The index makes each row's automation tag unique, e.g. "ObvimexOperationDetails0",
        // "ObvimexOperationDetails1".
        operationView.info.forEachIndexed { index: Int, info: OperationDetailInfo ->
            DetailOperationInfoItem(
                modifier = Modifier.fillMaxWidth()
                    .padding(bottom = DesignSystem.dimensions.paddings.bottom)
                    .padding(horizontal = DesignSystem.dimensions.paddings.horizontal)
                    .testId("ObvimexOperationDetails$index"),
                infoItem = info
            )
        }
        // The bonus row appears only when an expiry date is present; it is formatted with the same
        // context as the creation date.
        if (operationView.bonusesAvailableUntil != null) {
            ObvimexTextContent(
                modifier = Modifier.fillMaxWidth()
                    .padding(bottom = DesignSystem.dimensions.paddings.bottom)
                    .padding(horizontal = DesignSystem.dimensions.paddings.horizontal)
                    .testId("ObvimexOperationBonusesAvailable"),
                titleText = stringResource(id = ResourceIds.obvimex_bonuses_available_until),
                contentText = DateFormatter.formatDateTime(
                    operationView.bonusesAvailableUntil, context,
                ),
            )
        }
        // Blank covers both an empty string and whitespace only, so either result leaves out the
        // date row.
        if (formattedDate.isNotBlank()) {
            ObvimexTextContent(
                modifier = Modifier.fillMaxWidth()
                    .padding(bottom = DesignSystem.dimensions.paddings.bottom)
                    .padding(horizontal = DesignSystem.dimensions.paddings.horizontal)
                    .testId("ObvimexOperationDate"),
                titleText = stringResource(id = ResourceIds.obvimex_operation_date),
                contentText = formattedDate,
            )
        }
        // The receipt cell needs both checks: a null id skips the let block, and an empty or
        // whitespace id is filtered by isNotBlank.
        operationView.newReceiptId?.let {
            if (it.isNotBlank()) {
                Cell(
                    modifier = Modifier.fillMaxWidth()
                        .padding(horizontal = DesignSystem.dimensions.paddings.horizontal)
                        .height(DesignSystem.dimensions.sizes.cellHeight),
                    mainPart = MainPart.SimpleText(
                        text = stringResource(id = ResourceIds.obvimex_new_receipt),
                        style = MainPart.TextStyle.Subtitle1,
                        textColor = DesignSystem.colors.text.primary
                    ),
                    rightPart = RightPart.Icon(
                        iconId = DesignSystem.icons.cell.trailing.arrow,
                        iconColor = DesignSystem.colors.icon.secondary
                    ),
                    onClick = {onNewReceiptClick(onEvent, operationView)},
                    variant = CellVariant.Card,
                    backgroundColor = DesignSystem.colors.background.card
                )
            }
        }
        // Both the data and the caller's flag must agree: a QR view with isQrCodeVisible false
        // stays hidden. The null check is also what lets title be read without a safe call.
        if (operationView.qrCodeView!=null && isQrCodeVisible) {
            Cell(
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = DesignSystem.dimensions.paddings.horizontal)
                    .height(DesignSystem.dimensions.sizes.cellHeight),
                mainPart = MainPart.SimpleText(
                    text = operationView.qrCodeView.title,
                    style = MainPart.TextStyle.Subtitle1,
                    textColor = DesignSystem.colors.text.primary
                ),
                rightPart = RightPart.Icon(
                    iconId = DesignSystem.icons.cell.trailing.arrow,
                    iconColor = DesignSystem.colors.icon.secondary
                ),
                onClick = {onQrCodeClick(onEvent)},
                variant = CellVariant.Card,
                backgroundColor = DesignSystem.colors.background.card
            )
        }
        // The help cell is always shown, whatever the operation holds; as the last item it adds
        // top and bottom padding that the conditional cells above do not have.
        Cell(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = DesignSystem.dimensions.paddings.horizontal)
                .padding(top = DesignSystem.dimensions.paddings.top, bottom = DesignSystem.dimensions.paddings.bottom)
                .height(DesignSystem.dimensions.sizes.cellHeight),
            mainPart = MainPart.SimpleText(
                text = stringResource(id = ResourceIds.obvimex_help),
                style = MainPart.TextStyle.Subtitle1,
                textColor = DesignSystem.colors.text.primary
            ),
            rightPart = RightPart.Icon(
                iconId = DesignSystem.icons.cell.trailing.arrow,
                iconColor = DesignSystem.colors.icon.secondary
            ),
            onClick = {onHelpClick(onEvent)},
            variant = CellVariant.Card,
            backgroundColor = DesignSystem.colors.background.card
        )
    }
    // This runs outside the Column on each composition of the sheet, so the system bar setup
    // applies whenever the sheet is shown.
    SystemBarsConfiguration()
}

/**
 * Reads newReceiptId from the view at click time. The only caller is the receipt cell, which
 * exists only for a non-blank id, so the id sent is never blank when this runs.
 */
private fun onNewReceiptClick(
    onEvent: (SheetAction) -> Unit,
    view: OperationView,
) {
    onEvent(SheetAction.ReceiptClicked(view.newReceiptId))
}


private fun onQrCodeClick(
    onEvent: (SheetAction) -> Unit
) {
    // The QR action carries no data from the view; only the event type is sent.
    onEvent(SheetAction.QrClicked)
}

private fun onHelpClick(
    onEvent: (SheetAction) -> Unit
) {
    onEvent(SheetAction.HelpClicked)
}
