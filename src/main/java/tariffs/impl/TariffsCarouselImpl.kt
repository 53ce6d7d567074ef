package tariffs.impl

import androidx.compose.runtime.Composable
import app.tariffs2.TariffsCarousel
import ru.altavan.base_tariffs.api.entity.TariffModel
import ru.altavan.base_transport.api.entity.Vehicle
import tariffs.TariffListener

/**
 * Реализация интерфейса [TariffListener] для отображения карусели тарифов.
 */
class TariffsCarouselImpl : TariffListener {

    /**
     * Composable-функция для отображения карусели тарифов.
     *
     * Использует внутренний компонент [TariffsCarousel] для отрисовки интерфейса.
     *
     * @param vehicle Техника, для которой выбираются тарифы.
     * @param onClick Коллбек при нажатии на тариф.
     */
    @Composable
    override fun loadTariffs(
        vehicle: Vehicle?,
        isSubscriber: Boolean,
        showPromo: Boolean,
        selectedIndex: Int,
        onClick: (TariffModel) -> Unit,
        isCompact: Boolean
    ) {
        // Arguments are passed by position, and three of them are Boolean, so reordering
        // parameters here or in TariffsCarousel still compiles but swaps flags.
        TariffsCarousel(
            vehicle,
            isSubscriber,
            showPromo,
            selectedIndex,
            onClick,
            isCompact
        )
    }
}
