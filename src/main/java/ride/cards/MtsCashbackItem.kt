/*
 * Renders the cashback block as a fixed-height row with a title, a secondary description, a
 * cashback icon and the current balance, followed by a switch for the saving-up option. The caller
 * owns the state: the switch reports toggles through onMtsCashbackSwitchClick, and the composable
 * only reflects savingUpOptionChecked as it is passed in.
 */
package ride.cards

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import modifier2.testId
import cashback.ui.MtsCashbackOptionSwitch

@Composable
fun MtsCashbackItem(
    currentBalance: Int?,
    saveUpValue: String,
    savingUpOptionChecked: Boolean,
    onMtsCashbackSwitchClick: (Boolean) -> Unit
) {
    Column {
        // Unlike CardItem, this row has only vertical padding and no click handler, so only the
        // switch below reacts to input.
        Row(
            modifier = Modifier.fillMaxWidth()
                .height(DesignSystem.spacing.sizes.itemHeight)
                .padding(vertical = DesignSystem.spacing.paddings.itemVertical),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.testId("StartRideCashbackText"),
                text = stringResource(ResourceIds.mts_cashback_title),
                style = DesignSystem.typography.primary
            )
            // The weighted Spacer pushes the description, icon and balance together to the
            // trailing edge and leaves the title at the start.
            Spacer(Modifier.weight(1f))
            Text(
                modifier = Modifier.testId("StartRideCashbackSecondText"),
                text = stringResource(ResourceIds.mts_cashback_description),
                color = DesignSystem.colors.text.secondary,
                style = DesignSystem.typography.secondary
            )
            // Padding is applied before size, so the icon is drawn at the icon size and the start
            // and end gaps are added outside it.
            Image(
                painter = painterResource(DesignSystem.icons.cashback),
                contentDescription = null,
                modifier = Modifier
                    .padding(
                        start = DesignSystem.spacing.paddings.iconStart,
                        end = DesignSystem.spacing.paddings.iconEnd
                    )
                    .size(DesignSystem.spacing.sizes.icon)
                    .testId("StartRideCashbackImage")
            )
            // Int?.toString() gives the text "null" when no balance is passed; otherwise it gives
            // the plain decimal number, so 150 shows as 150 and 0 as 0.
            Text(
                modifier = Modifier.testId("StartRideCashbackThird"),
                text = currentBalance.toString(),
                style = DesignSystem.typography.accent
            )
        }

        // saveUpValue and the checked state are passed through unchanged, and the Boolean callback
        // is given positionally as the third argument.
        MtsCashbackOptionSwitch(
            saveUpValue = saveUpValue,
            isChecked = savingUpOptionChecked,
            onMtsCashbackSwitchClick
        )
    }
}
