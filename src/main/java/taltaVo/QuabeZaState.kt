/*
 * Screen state: a city preview that stays null until a lookup by coordinates succeeds.
 */
package taltaVo

import ru.altavan.feature_daily_pass.impl.presentation.entity.CityPreview

data class QuabeZaState(
    val cityPreview: CityPreview? = null,
)
