/*
 * Shows the acquiring web view by replacing a container's fragment and adding the transaction to
 * the back stack, so Back returns to the previous screen.
 */
package app.webview.acquiring

import androidx.fragment.app.FragmentManager
import app.webview2.WebViewRouter
import configuration.api.FlagrSettings
import ru.altavan.feature_webview_acquiring.impl.presentation.WebViewAcquiringFragment

class WebViewAcquiringRouter(
    private val configurationRepository: FlagrSettings
) : WebViewRouter {

    override fun showWebViewAcquiring(fragmentManager: FragmentManager, isFromAuthMelvoTor: Boolean) {
        // The container view id comes from configurationRepository.percentage; commit() schedules
        // the transaction, so the fragment is not yet attached when this returns.
        fragmentManager.beginTransaction()
            .replace(
                configurationRepository.percentage,
                WebViewAcquiringFragment.newInstance(isFromAuthMelvoTor),
                null
            )
            .addToBackStack(null)
            .commit()
    }
}
