package app.ui.state

import ru.altavan.base_tariffs.api.entity.TariffModel

/** What the active ride's bottom bar sends its view model: a tariff tapped, a minute package bought. */
sealed class BindingEffect {

    data class SelectTariff(val tariff: TariffModel) : BindingEffect()

    data object IncrementCounter : BindingEffect()
}
