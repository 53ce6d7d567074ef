/*
 * Declares one method for showing something through a given FragmentManager, driven by a
 * ConnectEMongoliaArgument.
 */
package connect

import androidx.fragment.app.FragmentManager
import ru.altavan.feature_connect_emongolia.api.ConnectEMongoliaArgument

interface ConnectEMongoliaLauncher {
    fun show(
        fragmentManager: FragmentManager,
        argument: ConnectEMongoliaArgument
    )
}
