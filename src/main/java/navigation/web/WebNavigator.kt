package navigation.web

import androidx.fragment.app.FragmentManager

/**
 * Opens a web page full screen with a toolbar title; app.web.WebViewNavigator is the
 * implementation.
 */
interface WebNavigator {
    fun openWebPage(fragmentManager: FragmentManager, url: String, title: String)
}
