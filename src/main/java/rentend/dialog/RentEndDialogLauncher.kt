/*
 * Opens the rent-end flow from given arguments through a FragmentManager.
 */
package rentend.dialog

import androidx.fragment.app.FragmentManager
import ru.altavan.feature_rent_end.api.RentEndArguments

interface RentEndDialogLauncher {
    fun launch(arguments: RentEndArguments, fragmentManager: FragmentManager)
}
