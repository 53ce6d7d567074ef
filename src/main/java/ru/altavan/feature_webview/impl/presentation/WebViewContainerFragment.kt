/*
 * Hosts a web page in a Compose-only fragment. newInstance stores the URL and title in the
 * arguments, and the Koin view model receives them as creation parameters. onCreateView renders
 * WebViewScreen inside ComposableHost, wiring close to the activity back stack and PDF links to
 * PdfOpener. Arguments are read lazily, so a missing key only fails when the view model is first
 * resolved.
 */
package ru.altavan.feature_webview.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.web.PdfOpener
import composeRuntime.ComposableHost
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import prinerix.viewmodel.PrineRixViewModel
import prinerix.viewmodel.WebViewScreen
import ru.altavan.core_android.api.component.BaseFragment

/**
 * These keys are shared by newInstance and the lazy readers below; renaming only one side makes
 * the lookup throw.
 */
private const val KEY_URL = "KEY_URL"
private const val KEY_SCREEN_TITLE = "KEY_SCREEN_TITLE"

/**
 * Хост для WebView-контента.
 *
 * Получает [KEY_URL] и [KEY_SCREEN_TITLE] из аргументов, создаёт свой [PrineRixViewModel]
 * через scope фрагмента и делегирует рендер [WebViewScreen].
 */
class WebViewContainerFragment : BaseFragment(), KoinComponent {

    companion object {
        /**
         * Arguments go in a Bundle rather than fields so they come back when the system recreates
         * the fragment.
         */
        fun newInstance(url: String, title: String): WebViewContainerFragment =
            WebViewContainerFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_URL, url)
                    putString(KEY_SCREEN_TITLE, title)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // No XML layout is inflated, so the inflater and container are unused.
        val view = ComposeView(requireContext()).apply {
            setContent {
                ComposableHost {
                    // close pops whatever entry is on top of the activity's fragment manager, not
                    // a child manager.
                    WebViewScreen(
                        viewModel = viewModel,
                        close = { requireActivity().supportFragmentManager.popBackStack() },
                        openPdf = { url -> PdfOpener.openPdf(requireContext(), url) },
                    )
                }
            }
        }
        return view
    }

    /**
     * Throws IllegalArgumentException with the key as message when the argument is absent or not a
     * String.
     */
    private val url by lazy {
        arguments?.get(KEY_URL) as? String ?: throw IllegalArgumentException(KEY_URL)
    }

    private val screenTitle by lazy {
        arguments?.get(KEY_SCREEN_TITLE) as? String
            ?: throw IllegalArgumentException(KEY_SCREEN_TITLE)
    }

    /**
     * The view model is resolved lazily on first use inside the composition, which is when url and
     * screenTitle are read; their order must match the view model's parameters.
     */
    private val viewModel by viewModel<PrineRixViewModel>(
        parameters = {
            parametersOf(url, screenTitle)
        }
    )
}
