/*
 * Declares a composable that shows a list of tariff items and takes an optional Modifier.
 */
package app.station2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.altavan.base_pb.api.entity.TariffItem

interface TariffListComponent {

    @Composable
    fun tariffList(modifier: Modifier = Modifier, tariffList: List<TariffItem>)
}
