/*
 * Shows a modal, closable bottom sheet. QpayLaunchSheet draws its body and a full-width primary
 * button forms its footer. Both parts share one Koin-provided QpayLaunchViewModel. Pressing the
 * button sends QpayLaunchEvent.Launch to that view model, so the launch itself is handled there,
 * not in this class.
 */
package ru.altavan.feature_wallet.impl.presentation.qpay_wallet_processing.view.qpay_launch_sheet

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.R.string as RString
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope
import ui.widgets.buttons.ButtonState2 as ButtonState
import ui.widgets.buttons.PrimaryButton

internal class QpayLaunchBottomSheet : DefaultBottomSheet(
    isModalSheet = true,
    isClosable = true,
) {

    private val viewModel: QpayLaunchViewModel by viewModel()

    @Composable
    override fun ColumnScope.MainContent() {
        QpayLaunchSheet(
            viewModel, this@QpayLaunchBottomSheet
        )
    }

    @Composable
    override fun BottomContent() {
        // Padding comes before fillMaxWidth in the chain, so the button fills only the width left
        // inside the horizontal padding.
        PrimaryButton(
            modifier = Modifier
                .padding(horizontal = DesignSystem.shapes.spacing.horizontalPadding)
                .padding(vertical = DesignSystem.shapes.spacing.verticalPadding)
                .fillMaxWidth(),
            text = stringResource(RString.pay_through_qpay),
            state = ButtonState.DEFAULT,
            onClick = { viewModel.handleEvent(QpayLaunchEvent.Launch) },
        )
    }

    companion object {
        fun newInstance(): QpayLaunchBottomSheet = QpayLaunchBottomSheet()
    }
}
