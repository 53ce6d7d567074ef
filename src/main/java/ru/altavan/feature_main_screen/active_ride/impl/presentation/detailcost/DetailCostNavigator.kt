/*
 * Opens the cost-detail bottom sheet by adding it in a fragment transaction, using the injected
 * settings' percentage value as the container id and no tag.
 */
package ru.altavan.feature_main_screen.active_ride.impl.presentation.detailcost

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import ru.altavan.feature_main_screen.active_ride.impl.domain.models.DetailCost

class DetailCostNavigator(private val configurationRepository: FlagrSettings) {

    fun showDetailCost(
        fragmentManager: FragmentManager,
        detailCost: DetailCost,
    ) {
        val bottomSheet = DetailCostBottomSheet.newInstance(detailCost)
        fragmentManager
            .beginTransaction()
            .add(configurationRepository.percentage, bottomSheet, null)
            .commit()
    }

}
