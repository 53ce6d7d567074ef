/*
 * Connects the chat view model to the WebView screen: its state drives the view, the view's events
 * go back through dispatch, and side effects either show an error toast in the sheet's activity or
 * close the sheet.
 */
package ralnevik.presentation

import androidx.compose.runtime.Composable
import app.mvi.dispatch
import app.resources2.R
import app.resources2.ToastMessage
import app.resources2.showToastInActivity
import chat.viewmodel.ChatViewModel
import chat.viewmodel.WebViewEffect
import chat.viewmodel.WebViewRalneVikState
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet

@Composable
fun WebViewRalneVikScreen(
    viewModel: ChatViewModel,
    sheet: DefaultBottomSheet,
) {
    val state = viewModel.collectAsState()
    // The view model must hold a WebViewRalneVikState here; any other state type throws
    // ClassCastException.
    val webViewState = state.value as WebViewRalneVikState
    WebViewRalneVikView(
        state = webViewState,
        onEvent = viewModel::dispatch,
    )

    viewModel.collectSideEffect { sideEffect ->
        when (sideEffect) {
            is WebViewEffect.ShowErrorToast -> sheet.requireActivity().showToastInActivity(
                ToastMessage.RedMessage(sheet.getString(R.string.support_chat_screen_start_chat_error_status))
            )
            WebViewEffect.Finish -> sheet.collapseAndClose()
        }
    }
}
