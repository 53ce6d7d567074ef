/*
 * Tariff UI state, which starts as loading with an empty list.
 */
package app.tariffs2

import ru.altavan.base_tariffs.api.entity.TariffModel

data class TariffState(
    val isLoading: Boolean = true,
    val tariffs: List<TariffModel> = emptyList(),
)
