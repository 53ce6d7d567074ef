/*
 * Hosts a WebView that loads URLs delivered by the browser view model, with JavaScript and DOM
 * storage enabled and cached content preferred over the network. The view model is created in
 * `onCreate`. `onViewCreated` registers the back callback and configures the WebView before
 * observing URLs, so every `loadUrl` runs with these settings. `onResume` and `onPause` forward
 * lifecycle changes to the WebView, and each resume also calls `viewModel.onStart`. Back either
 * hands navigation to the view model or finishes the activity.
 */
package ru.telvolin.paysdk.presentation.browser

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import browser.BrowserComponent
import browser.BrowserContract
import browser.BrowserViewModel
import by.kirich1409.viewbindingdelegate.viewBinding
import app.payment.model4.ScreenMode
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.R
import ru.telvolin.paysdk.databinding.MtsPaySdkFragmentBrowserBinding
import ru.telvolin.paysdk.presentation.base.PaySdkBaseFragment
import ru.telvolin.paysdkuikit.title.TitleParams

internal class BrowserFragment : PaySdkBaseFragment(R.layout.mts_pay_sdk_fragment_browser) {

    private val binding by viewBinding(MtsPaySdkFragmentBrowserBinding::bind)

    private lateinit var viewModel: BrowserContract

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, BrowserComponent.createFactory()).get(BrowserViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackCallback()
        setupWebView()
    }

    private fun setupWebView() {
        binding.web.apply {
            settings.apply {
                // Cached resources are used even when expired; the network is used only for
                // resources not in the cache.
                cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                builtInZoomControls = false
                // Pages that need scripts and local storage work only with these two flags set.
                javaScriptEnabled = true
                domStorageEnabled = true
            }
            // A plain `WebViewClient` keeps link navigation inside this WebView instead of handing
            // it to an external browser.
            webViewClient = WebViewClient()
            webChromeClient = WebChromeClient()
            isVerticalScrollBarEnabled = true
            isHorizontalScrollBarEnabled = true

            // Registered after the settings above, so the first `loadUrl` already uses them.
            observeInView(viewModel.getUrlData()) { data -> loadUrl(data) }
        }
    }

    override fun setupTitle() {
        binding.titleView.apply {
            titleType = TitleParams.BareTitleParams(
                showBackArrow = true,
                isFullScreen = isFullScreen())
            onBackPressed = ::goBack
            onClosePressed = ::closeScreen
        }
    }

    private fun goBack() {
        onBackPressed()
    }

    private fun closeScreen() {
        requireActivity().finish()
    }

    override fun onResume() {
        super.onResume()
        binding.web.onResume()
        // Runs on every resume, not just the first one, so the view model sees each return to the
        // screen.
        viewModel.onStart()
    }

    override fun onPause() {
        // The WebView is paused before the fragment's own pause. This pauses animations and
        // similar work, but not JavaScript.
        binding.web.onPause()
        super.onPause()
    }

    override fun onBackPressed() {
        // When `canGoBack()` is true, the view model's `openNextScreen` decides where to go; the
        // WebView history is not consulted here.
        if (canGoBack()) {
            viewModel.openNextScreen()
        } else {
            requireActivity().finish()
        }
    }

    /**
     * `FULL_SCREEN` is kept; every other mode, for example `DYNAMIC`, becomes `TOP`.
     */
    override fun getHeightMode(): ScreenMode = PaySdk.getScreenMode().takeIf { it == ScreenMode.FULL_SCREEN } ?: ScreenMode.TOP

    companion object

}
