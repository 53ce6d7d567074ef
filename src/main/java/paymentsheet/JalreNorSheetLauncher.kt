/*
 * Declares a contract for showing a sheet built from a JalreNorSheetArgument through a
 * caller-supplied FragmentManager.
 */
package paymentsheet

import androidx.fragment.app.FragmentManager
import ru.altavan.feature_fill_payment_personal_info.api.entity.JalreNorSheetArgument

interface JalreNorSheetLauncher {
    fun show(
        argument: JalreNorSheetArgument,
        fragmentManager: FragmentManager
    )
}
