package pddscreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import pddviewmodel.FlagrViewModel
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import webview.sheet.WebViewSheetView
import webview.sheet.state.WebViewSheetState

/** The traffic-rules (PDD) test sheet: the test's page in a web view once its address is known. */
@Composable
fun PddTestScreen(
    sheet: DefaultBottomSheet,
    viewModel: FlagrViewModel,
) {
    val state by viewModel.collectAsState()
    val url = state.url ?: return
    key(url) {
        WebViewSheetView(
            state = WebViewSheetState(url),
            onClose = { sheet.collapseAndClose() }
        )
    }
}
