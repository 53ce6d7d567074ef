/*
 * Opens a web page by replacing a fragment container's content with a web view fragment and adding
 * that step to the back stack.
 */
package app.web

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import navigation.web.WebNavigator
import ru.altavan.feature_webview.impl.presentation.WebViewContainerFragment

class WebViewNavigator(
    private val configurationRepository: FlagrSettings
) : WebNavigator {

    override fun openWebPage(
        fragmentManager: FragmentManager,
        url: String,
        title: String
    ) {
        // The value of configurationRepository.percentage serves as the container view id, and a
        // back press restores the previous fragment.
        fragmentManager
            .beginTransaction()
            .replace(
                configurationRepository.percentage,
                WebViewContainerFragment.newInstance(
                    url = url,
                    title = title
                ),
                null
            )
            .addToBackStack(null)
            .commit()
    }
}
