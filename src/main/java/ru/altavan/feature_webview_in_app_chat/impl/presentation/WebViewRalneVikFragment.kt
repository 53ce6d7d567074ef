/*
 * Shows a full-screen, draggable, closable bottom sheet with no drag handle, whose Compose content
 * is WebViewRalneVikScreen driven by a Koin-provided ChatViewModel. The fragment asks the view
 * model to load its URL in onCreate, so the request is made before the content is first composed.
 */
package ru.altavan.feature_webview_in_app_chat.impl.presentation

import android.os.Bundle
import androidx.compose.runtime.Composable
import chat.viewmodel.ChatViewModel
import chat.viewmodel.WebViewEvent
import ralnevik.presentation.WebViewRalneVikScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope

class WebViewRalneVikFragment : DefaultBottomSheet(
    isFullScreen = true,
    isDraggable = true,
    isClosable = true,
    isDraggerVisible = false,
) {

    companion object {

        fun newInstance() = WebViewRalneVikFragment()
    }

    private val viewModel: ChatViewModel by viewModel()

    @Composable
    override fun ColumnScope.MainContent() {

        WebViewRalneVikScreen(viewModel, this@WebViewRalneVikFragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // This runs on every onCreate, including after the fragment is recreated, so the view
        // model can receive the event more than once.
        viewModel.onEvent(WebViewEvent.OnLoadUrl)
    }
}
