/*
 * Hosts WebViewBePaidScreen in a ComposeView, with an argument and a type read from the fragment's
 * Bundle. newInstance fills that Bundle, and both values are read lazily on first use, when the
 * Koin view model factory receives them as parameters.
 */
package ru.altavan.feature_webview_bepaid.impl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.bepaid.webview.WebViewBePaidScreen
import bepaid.webview.WebViewBePaidViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_webview_bepaid.api.entity.BePaidType
import ru.altavan.feature_webview_bepaid.api.entity.WebViewBePaidArgument

class WebViewBePaidFragment : BaseFragment(),
    KoinComponent {

    // Fails with the key as message when the argument is missing or of another type
    private val argument: WebViewBePaidArgument by lazy {
        val value = arguments?.get(WEB_VIEW_BEPAID_ARGUMENT_KEY)
        requireNotNull(value as? WebViewBePaidArgument) { WEB_VIEW_BEPAID_ARGUMENT_KEY }
    }

    /**
     * Same rule as argument: a missing or non-BePaidType value throws IllegalArgumentException
     * with BEPAID_TYPE_KEY as its message, and the enum comes back through putSerializable.
     */
    private val bePaidType: BePaidType by lazy {
        val value = arguments?.get(BEPAID_TYPE_KEY)
        requireNotNull(value as? BePaidType) { BEPAID_TYPE_KEY }
    }

    /**
     * The parameter lambda runs only when the ViewModel is first created, so that is the point
     * where both lazy values are first read and can fail.
     */
    private val viewModel by viewModel<WebViewBePaidViewModel> {
        parametersOf(argument, bePaidType)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(context = requireContext()).apply {
        setContent {
            WebViewBePaidScreen(
                fragment = this@WebViewBePaidFragment,
                viewModel = viewModel
            )
        }
    }

    companion object {

        private const val WEB_VIEW_BEPAID_ARGUMENT_KEY = "WEB_VIEW_BEPAID_ARGUMENT_KEY"

        private const val BEPAID_TYPE_KEY = "BEPAID_TYPE_KEY"

        fun newInstance(
            webViewBePaidArgument: WebViewBePaidArgument,
            bePaidType: BePaidType
        ) = WebViewBePaidFragment().apply {
            // The keys must match the lazy readers above; the argument goes in as a Parcelable and
            // the type as a Serializable.
            arguments = Bundle().apply {
                putParcelable(WEB_VIEW_BEPAID_ARGUMENT_KEY, webViewBePaidArgument)
                putSerializable(BEPAID_TYPE_KEY, bePaidType)
            }
        }
    }
}
