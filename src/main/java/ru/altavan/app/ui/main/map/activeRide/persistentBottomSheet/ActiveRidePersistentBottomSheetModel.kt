/*
 * Pairs one active ride with the fragment that the pager shows for it.
 */
package ru.altavan.app.ui.main.map.activeRide.persistentBottomSheet

import androidx.fragment.app.Fragment
import ru.altavan.app.ui.main.map.activeRide.ActiveRideModel

data class ActiveRidePersistentBottomSheetModel(
    var activeRideModel: ActiveRideModel,
    var fragment: Fragment
)
