/*
 * Declares showWebViewAcquiring, which takes a FragmentManager and an isFromAuthMelvoTor flag that
 * defaults to false.
 */
package app.webview2

import androidx.fragment.app.FragmentManager

interface WebViewRouter {
    fun showWebViewAcquiring(
        fragmentManager: FragmentManager,
        isFromAuthMelvoTor: Boolean = false,
    )
}
