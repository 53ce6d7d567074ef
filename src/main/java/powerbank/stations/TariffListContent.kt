/*
 * Renders tariffs top to bottom in a full-width column, one tariffItemView per entry, passing each
 * item's index and whether a divider follows it.
 */
package powerbank.stations

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.station2.TariffListComponent
import ru.altavan.base_pb.api.entity.TariffItem
import tariff.view.tariffItemView

class TariffListContent : TariffListComponent {

    @Composable
    override fun tariffList(modifier: Modifier, tariffList: List<TariffItem>) {
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With three tariffs, indices 0 and 1 pass true and index 2 passes false. A single
            // tariff passes false, and an empty list renders an empty column.
            tariffList.forEachIndexed { index, tariff ->
                // Every item except the last one of a multi-item list gets a divider
                tariffItemView(
                    tariff,
                    index,
                    tariffList.size > 1 && index != tariffList.lastIndex
                )
            }
        }
    }
}
