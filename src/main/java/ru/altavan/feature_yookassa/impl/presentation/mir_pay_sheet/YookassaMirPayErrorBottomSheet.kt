/*
 * A draggable, closable bottom sheet with a visible dragger shows the Mir Pay error content, and
 * its main and bottom areas share one Koin view model.
 */
package ru.altavan.feature_yookassa.impl.presentation.mir_pay_sheet

import androidx.compose.runtime.Composable
import yookassa.mirpay.MirPayErrorViewModel
import yookassa.mirpay.YookassaMirPayErrorBottomContent
import yookassa.mirpay.YookassaMirPayErrorSheet
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope

internal class YookassaMirPayErrorBottomSheet : DefaultBottomSheet(
    isDraggable = true,
    isClosable = true,
    isDraggerVisible = true,
) {

    private val viewModel: MirPayErrorViewModel by viewModel()

    /**
     * The getter builds a new lambda on each read, and actions from the bottom content are
     * forwarded to the view model's handleAction.
     */
    override val bottomContentProvider: (@Composable () -> Unit)
        get() = {
            YookassaMirPayErrorBottomContent(
                yooKassaMirPayErrorSheetListener = { viewModel.handleAction(it) }
            )
        }

    @Composable
    override fun ColumnScope.MainContent() {
        // The sheet itself is passed as the listener, together with the same view model the bottom
        // content uses.
        YookassaMirPayErrorSheet(
            listener = this@YookassaMirPayErrorBottomSheet,
            viewModel = viewModel
        )
    }

    companion object {

        fun create(): YookassaMirPayErrorBottomSheet {
            return YookassaMirPayErrorBottomSheet()
        }
    }
}
