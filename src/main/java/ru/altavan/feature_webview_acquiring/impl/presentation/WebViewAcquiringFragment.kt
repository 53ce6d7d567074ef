/*
 * Runs the acquiring web flow in a Compose-only fragment. newInstance stores one Boolean flag,
 * which becomes the Koin view model's only creation parameter. onCreate may enable WebView
 * debugging, then sends Started to the view model before any view exists. The screen receives the
 * fragment itself, the view model and a BindingEffect whose back callback sends Dismissed, so back
 * handling goes through the view model rather than the fragment manager.
 */
package ru.altavan.feature_webview_acquiring.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.platform.ComposeView
import configuration.api.FlagrSettings
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import webview.acquiring.WebViewAcquiringScreen
import webview.acquiring.viewmodel.BindingEffect
import webview.acquiring.viewmodel.WebViewAcquiringEvent
import webview.acquiring.viewmodel.WebViewAcquiringViewModel

/**
 * Key shared by newInstance and the lazy reader; both must use the same constant.
 */
private const val IS_FROM_AUTH_SELECTING_PAYMENT_METHOD_KEY = "IS_FROM_AUTH_SELECTING_PAYMENT_METHOD_KEY"

class WebViewAcquiringFragment : BaseFragment(), KoinComponent {

    companion object {
        fun newInstance(isFromAuthMelvoTor: Boolean): WebViewAcquiringFragment =
            WebViewAcquiringFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(
                        IS_FROM_AUTH_SELECTING_PAYMENT_METHOD_KEY,
                        isFromAuthMelvoTor
                    )
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setWebContentsDebuggingEnabled is a static switch, so once enabled it applies to every
        // WebView in the process.
        if (flagrSettings.isActive) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        // This is the first access to viewModel, so the argument is read and the view model
        // created here. If the fragment is recreated while its ViewModelStore is kept, the same
        // view model receives Started again.
        viewModel.handleEvent(WebViewAcquiringEvent.Started)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = ComposeView(requireContext()).apply {
            setContent {
                WebViewAcquiringScreen(
                    fragment = this@WebViewAcquiringFragment,
                    viewModel = viewModel,
                    bindingEffect = BindingEffect(
                        onBack = { viewModel.handleEvent(WebViewAcquiringEvent.Dismissed) }
                    ),
                )
            }
        }
        return view
    }


    /**
     * getBoolean would hide a missing key as false, whereas get returns null, so an absent flag
     * throws instead.
     */
    private val isFromAuthMelvoTor by lazy {
        arguments?.get(IS_FROM_AUTH_SELECTING_PAYMENT_METHOD_KEY) as? Boolean
            ?: throw IllegalArgumentException(IS_FROM_AUTH_SELECTING_PAYMENT_METHOD_KEY)
    }

    private val viewModel by viewModel<WebViewAcquiringViewModel>(parameters = {
        parametersOf(isFromAuthMelvoTor)
    })

    /**
     * inject is lazy, so the settings are resolved on their first read in onCreate.
     */
    private val flagrSettings by inject<FlagrSettings>()
}
