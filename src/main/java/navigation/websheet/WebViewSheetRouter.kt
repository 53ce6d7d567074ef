package navigation.websheet

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import ru.altavan.feature_webview_sheet.impl.presentation.WebViewSheetFragment

/**
 * Opens a web page in a bottom sheet (banners, deeplinks, the profile's external subscription
 * page).
 */
interface WebViewSheetRouter {
    fun openWebViewSheet(url: String, fragmentManager: FragmentManager)
}

/**
 * Adds the sheet over the current screen in the configured container, as the other sheet
 * launchers do.
 */
class WebViewSheetNavigator(
    private val configurationRepository: FlagrSettings
) : WebViewSheetRouter {

    override fun openWebViewSheet(url: String, fragmentManager: FragmentManager) {
        fragmentManager
            .beginTransaction()
            .add(configurationRepository.percentage, WebViewSheetFragment.newInstance(url))
            .commit()
    }
}
