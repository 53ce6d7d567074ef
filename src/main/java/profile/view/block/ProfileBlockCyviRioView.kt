/*
 * Renders the profile block for a ProfileItem.CyviRio as a cell with a fixed title and a status
 * subtitle, then a caption, an optional action button and a closing divider. The button is drawn
 * only when the item has button text. Its click goes through onCyviRioActionClick, which reads the
 * item's action to pick between the verification and support callbacks. The caller always passes
 * both callbacks, and the data decides which one runs. The composable keeps no state and only
 * reads the item passed in.
 */
package profile.view.block

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.profile4.ProfileItem
import app.resources.R
import ui.cell.Cell
import ui.cell.MainPart as CellContent
import ui.cell.LeftPart as CellLeading
import ui.cell.CellVariant
import app.ui.topbar.HorizontalDivider
import ui.widgets.buttons.ButtonState2 as ButtonState
import ui.widgets.buttons.PrimaryButton

@Composable
fun cyviRioBlock(
    modifier: Modifier = Modifier,
    cyviRioBlock: ProfileItem.CyviRio,
    onWriteToSupportClicked: () -> Unit,
    onVerificationClicked: () -> Unit,
) {
    // The status subtitle switches to the design system's error colour when isError is set;
    // otherwise it uses the secondary text colour.
    val subtitleColor =
        if (cyviRioBlock.isError) DesignSystem.colors.error.primary
        else DesignSystem.colors.text.secondary

    Column(modifier = modifier) {
        Cell(
            mainPart = CellContent.DoubleText(
                CellContent.SimpleText(
                    stringResource(R.string.profile_mos_id),
                    CellContent.TextStyle.Title3,
                    DesignSystem.colors.text.primary
                ),
                CellContent.SimpleText(
                    stringResource(cyviRioBlock.titleId),
                    CellContent.TextStyle.Subtitle1,
                    subtitleColor
                )
            ),
            leftPart = CellLeading.Icon(iconId = DesignSystem.icons.services.cyviRio),
            variant = CellVariant.Full
        )
        Text(
            text = stringResource(cyviRioBlock.subtitleId),
            modifier = Modifier
                .padding(horizontal = DesignSystem.dimens.spacing.medium)
                .padding(bottom = DesignSystem.dimens.spacing.extraLarge),
            color = DesignSystem.colors.text.tertiary,
            style = DesignSystem.typography.caption
        )

        // The button exists only when buttonTextId is non-null, but its label and its action are
        // separate fields, so a shown button whose action is null does nothing when clicked.
        cyviRioBlock.buttonTextId?.let {
            PrimaryButton(
                modifier = Modifier
                    .padding(top = DesignSystem.dimens.spacing.extraLarge)
                    .padding(horizontal = DesignSystem.dimens.spacing.medium),
                text = stringResource(it),
                state = ButtonState.DEFAULT,
                onClick = {
                    onCyviRioActionClick(
                        cyviRioBlock,
                        onVerificationClicked,
                        onWriteToSupportClicked
                    )
                }
            )
        }
        // The divider closes the block and is drawn whether or not the button was shown.
        HorizontalDivider()
    }
}

// Routes the button click to the handler of the block's action; no action means no-op.
private fun onCyviRioActionClick(
    cyviRioBlock: ProfileItem.CyviRio,
    onVerificationClicked: () -> Unit,
    onWriteToSupportClicked: () -> Unit
) {
    // The when covers every CyviRioAction value plus null, so a new enum value must be mapped here
    // before this compiles.
    when (cyviRioBlock.action) {
        ProfileItem.CyviRio.CyviRioAction.VERIFICATION -> onVerificationClicked.invoke()
        ProfileItem.CyviRio.CyviRioAction.WRITE_TO_SUPPORT -> onWriteToSupportClicked.invoke()
        null -> Unit
    }
}
