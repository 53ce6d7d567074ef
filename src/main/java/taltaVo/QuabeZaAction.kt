/*
 * One-shot side effects: close with a result that defaults to null, or open city choice from a
 * nullable id.
 */
package taltaVo

import ru.altavan.feature_daily_pass.impl.presentation.screens.quabeZa.QuabeZaResult

sealed class QuabeZaAction {
    data class CloseWithResult(val result: QuabeZaResult? = null) : QuabeZaAction()
    data class ShowChooseCity(val initId: String?) : QuabeZaAction()
}
