/*
 * Implements WebViewBePaidRouter by building a WebViewBePaidFragment from its two inputs and
 * showing it in place of the current fragment.
 */
package ru.altavan.feature_webview_bepaid.impl

import androidx.fragment.app.FragmentManager
import bepaid.WebViewBePaidRouter
import configuration.api.FlagrSettings
import ru.altavan.feature_webview_bepaid.api.entity.BePaidType
import ru.altavan.feature_webview_bepaid.api.entity.WebViewBePaidArgument

class WebViewBePaidNavigator(
    private val configurationRepository: FlagrSettings
) : WebViewBePaidRouter {
    override fun open(
        fragmentManager: FragmentManager,
        webViewBePaidArgument: WebViewBePaidArgument,
        bePaidType: BePaidType
    ) {
        val fragment = WebViewBePaidFragment.newInstance(
            webViewBePaidArgument = webViewBePaidArgument,
            bePaidType = bePaidType
        )
        // The container id for replace is taken from configurationRepository.percentage, and
        // addToBackStack lets Back return to the replaced fragment.
        fragmentManager.beginTransaction()
            .replace(configurationRepository.percentage, fragment, null)
            .addToBackStack(null)
            .commit()
    }
}
