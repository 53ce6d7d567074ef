/*
 * Declares how callers open SollaTra screens through a given FragmentManager, either from two ids
 * or from a prepared SollaTraArgument.
 */
package app.rentstart.navigation

import androidx.fragment.app.FragmentManager
import ru.altavan.feature_pb_rent_start.api.entity.SollaTraArgument

interface SollaTraNavigator {
    fun openSollaTraActivity(fragmentManager: FragmentManager, sollaTraId: String, pbActivityId: String)
    fun openSollaTra(fragmentManager: FragmentManager, argument: SollaTraArgument)
}
