/*
 * Stacks the balance header, an optional burning-bonuses block, a replenish button and a closing
 * divider. The burningBonuses list decides two things at once: whether BonusesBurnView appears and
 * how much space sits above the button. The only user action here, the button tap, is forwarded as
 * WalletScreenAction.OnReplenishButtonClick through onEvent; the function holds no state.
 */
package wallet.collapsing

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.ResourceIds
import modifier2.testId
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletScreenState
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletScreenAction
import wallet.burning.BonusesBurnView
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton
import app.ui.topbar.HorizontalDivider

@Composable
fun bonusesInfoView(
    modifier: Modifier = Modifier,
    bonusesBalance: String,
    burningBonuses: List<WalletScreenState.BurningBonus>,
    totalBurningValue: String,
    totalBurningDate: String,
    isLoading: Boolean,
    onEvent: (WalletScreenAction) -> Unit
) {
    // When the burn block is shown, its burnBottom padding already separates it from the button,
    // so the button's top padding drops to 0.dp. Example: an empty list gives the button buttonTop
    // above it; one burning bonus gives burnBottom then 0.dp.
    val buttonTopPadding = if (burningBonuses.isNotEmpty()) {
        0.dp
    } else {
        DesignSystem.shapes.spacing.buttonTop
    }

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // isLoading reaches only the balance header; the burn block and the button render the same
        // whether loading or not.
        balanceView(
            modifier = Modifier.padding(top = DesignSystem.shapes.spacing.balanceTop),
            bonusesBalance = bonusesBalance,
            isLoading = isLoading
        )


        // totalBurningValue and totalBurningDate are used only inside this branch, so with an
        // empty list they have no effect.
        if (burningBonuses.isNotEmpty()) {
            BonusesBurnView(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = DesignSystem.shapes.spacing.horizontal)
                    .padding(
                        top = DesignSystem.shapes.spacing.burnTop,
                        bottom = DesignSystem.shapes.spacing.burnBottom
                    ),
                burningBonuses = burningBonuses,
                totalBurningValue = totalBurningValue,
                totalBurningDate = totalBurningDate
            )
        }

        // The state is fixed at DEFAULT and does not follow isLoading.
        PrimaryButton(
            modifier = Modifier
                .padding(horizontal = DesignSystem.shapes.spacing.horizontal)
                .padding(
                    top = buttonTopPadding,
                    bottom = DesignSystem.shapes.spacing.buttonBottom
                )
                .testId("WalletScreenReplenishButton"),
            text = stringResource(ResourceIds.replenish_balance),
            state = ButtonState2.DEFAULT,
            onClick = {
                onEvent(WalletScreenAction.OnReplenishButtonClick)
            }
        )

        // As the last child, the divider always comes after the button.
        HorizontalDivider()
    }
}
