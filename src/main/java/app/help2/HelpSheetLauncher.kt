/*
 * Opens help by building a help bottom sheet from the given argument and adding it to the fragment
 * manager in a single committed transaction.
 */
package app.help2

import androidx.fragment.app.FragmentManager
import app.help.HelpNavigator
import configuration.api.FlagrSettings
import ru.altavan.feature_help.api.HelpArgument
import ru.altavan.feature_help.impl.presentation.HelpBottomSheet

class HelpSheetLauncher(
    private val configurationRepository: FlagrSettings
) : HelpNavigator {

    override fun openHelp(fragmentManager: FragmentManager, helpArgument: HelpArgument) {
        val helpSheet = HelpBottomSheet.newInstance(helpArgument)

        // The settings' percentage value is passed as the container view id of add; commit
        // schedules the transaction rather than running it at once.
        fragmentManager
            .beginTransaction()
            .add(configurationRepository.percentage, helpSheet)
            .commit()
    }
}
