/*
 * Holds a DetailCost together with its tariff color, a fixed-tariff flag and free package minutes.
 * Every field has a default, so an empty state needs no arguments.
 */
package app.sheet4

import androidx.compose.ui.graphics.Color
import ru.altavan.feature_main_screen.active_ride.impl.domain.models.DetailCost

data class DetailCostState(
    val detailCost: DetailCost = DetailCost(),
    val tariffColor: Color? = null,
    val isFixedTariff: Boolean = false,
    val freePackageMinutes: Int? = null
)
