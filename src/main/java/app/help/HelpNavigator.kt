/*
 * Contract for opening help with a HelpArgument through the caller's FragmentManager.
 */
package app.help

import androidx.fragment.app.FragmentManager
import ru.altavan.feature_help.api.HelpArgument

interface HelpNavigator {
    fun openHelp(fragmentManager: FragmentManager, argument: HelpArgument)
}
