/*
 * Shows the rent-end bottom sheet over the activity content and adds it to the back stack, unless
 * the fragment manager already holds one.
 */
package rentend.navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import ru.altavan.feature_rent_end.api.RentEndArguments
import ru.altavan.feature_rent_end.impl.presentation.rentEnd.RentEndBottomSheet
import rentend.dialog.RentEndDialogLauncher

class RentEndNavigatorImpl : RentEndDialogLauncher {
    override fun launch(rentEndArguments: RentEndArguments, fragmentManager: FragmentManager) {
        // The return exits launch itself, not just the lambda, so repeated calls while a sheet is
        // attached add nothing.
        fragmentManager.fragments.forEach { fragment ->
            if (fragment is RentEndBottomSheet) return
        }

        val bsRentEnd = RentEndBottomSheet()
        bsRentEnd.arguments = bundleOf("rent end type arg" to rentEndArguments)
        fragmentManager
            .beginTransaction()
            .replace(android.R.id.content, bsRentEnd)
            .addToBackStack(null)
            .commit()
    }
}
