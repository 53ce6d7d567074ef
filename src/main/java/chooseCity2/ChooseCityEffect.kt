/*
 * Sealed effect with one case, closing with an optional ChooseCityResult.
 */
package chooseCity2

import ru.altavan.feature_daily_pass.impl.presentation.screens.chooseCity.ChooseCityResult

sealed class ChooseCityEffect {
    data class CloseWithResult(val result: ChooseCityResult?) : ChooseCityEffect()
}
