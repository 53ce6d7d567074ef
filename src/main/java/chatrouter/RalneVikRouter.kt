package chatrouter

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import ru.altavan.feature_webview_in_app_chat.impl.presentation.WebViewRalneVikFragment

/**
 * Opens the in-app support chat (a web chat in a bottom sheet) from the help sheet.
 */
interface RalneVikRouter {
    fun openRalneVik(fragmentManager: FragmentManager)
}

/**
 * Adds the chat sheet over the current screen in the configured container, as the help sheet
 * itself is added.
 */
class RalneVikNavigator(
    private val configurationRepository: FlagrSettings
) : RalneVikRouter {

    override fun openRalneVik(fragmentManager: FragmentManager) {
        fragmentManager
            .beginTransaction()
            .add(configurationRepository.percentage, WebViewRalneVikFragment.newInstance())
            .commit()
    }
}
