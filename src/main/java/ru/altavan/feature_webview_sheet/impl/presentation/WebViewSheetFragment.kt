/*
 * Shows a given URL in a full-screen bottom sheet. newInstance stores the URL in the arguments
 * bundle, and the fragment later reads it lazily and hands it to Koin as the parameter for
 * WebViewSheetViewModel. WebViewSheetScreen renders from that view model. Once the view exists,
 * the peek height is set from the real display height.
 */
package ru.altavan.feature_webview_sheet.impl.presentation

import webview.sheet.state.WebViewSheetViewModel
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import androidx.compose.runtime.Composable
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope
import app.datetime.DimensionUtils.dpToPxRounded
import webview.sheet.WebViewSheetScreen
import androidx.core.content.ContextCompat

class WebViewSheetFragment : DefaultBottomSheet(
    isFullScreen = true,
    isDraggable = true,
    isClosable = true,
    isDraggerVisible = false
) {

    companion object {

        const val WEB_VIEW_SHEET_URL = "WEB_VIEW_SHEET_URL"

        fun newInstance(url: String): WebViewSheetFragment {
            return WebViewSheetFragment().apply {
                arguments = Bundle().apply {
                    putString(WEB_VIEW_SHEET_URL, url)
                }
            }
        }
    }

    /**
     * This is read on first access, which happens when the view model is first resolved. A missing
     * or non-String argument throws IllegalArgumentException with the key as its message.
     */
    private val url: String by lazy {
        arguments?.get(WEB_VIEW_SHEET_URL) as? String ?: run {
            throw IllegalArgumentException(WEB_VIEW_SHEET_URL)
        }
    }

    /**
     * The parameters lambda runs only when the view model is first created, so url is not read
     * during construction.
     */
    private val viewModel: WebViewSheetViewModel by viewModel(
        parameters = { parametersOf(url) }
    )

    @Composable
    override fun ColumnScope.MainContent() =

        WebViewSheetScreen(viewModel, this@WebViewSheetFragment)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The sheet peeks up to 76dp below the top of the screen.
        val displayMetrics = DisplayMetrics()
        ContextCompat.getDisplayOrDefault(requireContext()).getRealMetrics(displayMetrics)
        // getRealMetrics gives the full display height, system bars included. If dpToPxRounded(76)
        // is 228 px, a 2400 px display gives a peek height of 2172 px.
        val peekHeight = displayMetrics.heightPixels - dpToPxRounded(76)

        setPeekHeight(peekHeight)
    }
}
