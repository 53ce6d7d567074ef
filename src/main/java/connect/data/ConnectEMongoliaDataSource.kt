package connect.data

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import connect.ConnectEMongoliaLauncher
import ru.altavan.feature_connect_emongolia.api.ConnectEMongoliaArgument
import ru.altavan.feature_connect_emongolia.impl.presentation.ConnectEMongoliaFragment

/**
 * Opens the e-Mongolia connection over the restriction screen, in the container the settings name.
 * The entry goes on the back stack, so Back returns to the restriction screen and the screen's
 * Close pops both up to the "VERIFICATION" entry.
 */
class ConnectEMongoliaDataSource(
    private val configurationRepository: FlagrSettings,
) : ConnectEMongoliaLauncher {

    override fun show(fragmentManager: FragmentManager, argument: ConnectEMongoliaArgument) {
        fragmentManager.beginTransaction()
            .replace(configurationRepository.percentage, ConnectEMongoliaFragment.newInstance(argument))
            .addToBackStack(null)
            .commit()
    }
}
