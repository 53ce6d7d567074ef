/*
 * Builds tabs from state: scooter then bike, each added only when its list is non-empty, carrying
 * that list's size.
 */
package jaldetix.view

import jaldetix.model.JaldeTixState
import ru.altavan.core_ui.compose.entity.BaseTab

fun buildTabs(state: JaldeTixState): List<BaseTab> {
    val tabs = mutableListOf<BaseTab>()
    if (state.scooters.isNotEmpty()) {
        tabs.add(BaseTab.ScooterTab(state.scooters.size))
    }
    if (state.bikes.isNotEmpty()) {
        tabs.add(BaseTab.BikeTab(state.bikes.size))
    }
    return tabs.toList()
}
