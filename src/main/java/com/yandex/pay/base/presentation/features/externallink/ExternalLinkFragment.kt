/*
 * Shows a URL inside a WebView whose root height is set to the content height. The view model
 * emits ExternalLinkState, and renderState loads a page only when that state carries a URL. The
 * view model is built from the initializer of the screen's dependency component. Once the view
 * exists, the WebView's settings are locked down, and the WebView is destroyed together with the
 * view.
 */
package com.yandex.pay.base.presentation.features.externallink

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.yandex.pay.base.R
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.databinding.YpayFragmentExternalLinkBinding
import components.ScreenComponent
import dependencies.DependencyLocator
import di.ComponentHolder
import externallinkdependencies.ExternalLinkComponent
import externallinkscreen.ExternalLinkState
import externallinkscreen.ExternalLinkViewModel
import fragments.BaseFragment
import helpers.ViewModelLazyHelper
import utils.ContextUtils
import viewmodels.FragmentViewModelFactory
import viewmodels.ViewModelInitializer

internal class ExternalLinkFragment :
    BaseFragment<ExternalLinkState, Any>() {

    private val binding by viewBinding(YpayFragmentExternalLinkBinding::bind)

    // Builds the view model from the initializer provided by the screen's dependency component.
    override val viewModel: ExternalLinkViewModel by viewModels {
        val component: ExternalLinkComponent by ViewModelLazyHelper.lazyComponent(this) {
            (DependencyLocator.find(ComponentHolder::class.java, this).component() as ScreenComponent)
                .externalLinkComponentBuilder()
                .build()
        }
        val initializer: ViewModelInitializer = component.viewModelInitializer()
        FragmentViewModelFactory(this, arguments) { savedStateHandle ->
            when (initializer) {
                is ViewModelInitializer.Simple -> initializer.create()
                is ViewModelInitializer.SavedState -> initializer.create(savedStateHandle)
            }
        }
    }

    /**
     * Each ExternalLinkUrlState passed here starts a fresh load, while the empty state leaves
     * whatever page is showing untouched.
     */
    override fun renderState(state: ExternalLinkState) {
        when (state) {
            is ExternalLinkState.ExternalLinkEmptyState -> {}
            is ExternalLinkState.ExternalLinkUrlState -> loadUrl(state.url)
        }
    }

    /**
     * Goes through binding, so this must only run while the fragment's view exists.
     */
    private fun loadUrl(url: String) {
        with(binding.webView) {
            loadUrl(url)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated by hand so the root height can be overridden before it is
        // returned. With attachToRoot false, layoutParams are generated only when container is
        // non-null, so the cast needs a parent container.
        return inflater.inflate(R.layout.ypay_fragment_external_link, container, false).apply {
            val params = layoutParams as ViewGroup.LayoutParams
            params.height = ContextUtils.getContentHeight(this@ExternalLinkFragment)
            layoutParams = params
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Destroying the WebView releases its loaded page and native resources when the fragment
        // view is torn down.
        binding.webView.destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureWebView()
    }

    private fun configureWebView() {
        // Turns off geolocation, file and content URI access, the database API and DOM storage, so
        // loaded pages cannot use localStorage or sessionStorage.
        with(binding.webView.settings) {
            setGeolocationEnabled(false)
            allowFileAccess = false
            allowContentAccess = false
            databaseEnabled = false
            domStorageEnabled = false
        }
    }

    companion object
}
