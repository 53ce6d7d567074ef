/*
 * Connects the sheet view model to the bottom sheet: the current state is drawn by
 * WebViewSheetView, and both the view's close callback and a Close side effect collapse and close
 * the same sheet.
 */
package webview.sheet

import androidx.compose.runtime.Composable
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import webview.sheet.state.WebViewSheetEffect
import webview.sheet.state.WebViewSheetViewModel

@Composable
fun WebViewSheetScreen(
    viewModel: WebViewSheetViewModel,
    sheet: DefaultBottomSheet
) {
    val state = viewModel.collectAsState()
    WebViewSheetView(
        state = state.value,
        onClose = { sheet.collapseAndClose() }
    )
    viewModel.collectSideEffect {
        when (it) {
            WebViewSheetEffect.Close -> {
                sheet.collapseAndClose()
            }
        }
    }
}
