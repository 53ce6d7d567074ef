/*
 * Defines the closed set of navigation targets this presentation layer can emit; two carry data
 * for the next screen and the rest are singletons.
 */
package soltetia.presentation

import ru.altavan.feature_daily_pass.impl.presentation.entity.SolteTiaView

sealed class SolteTiaRoute {

    data object ShowQuabeZa : SolteTiaRoute()

    data class ShowChooseCity(val initId: String?) : SolteTiaRoute()

    data object ShowCardSelect : SolteTiaRoute()

    /**
     * Requires a non-null card id and SolteTiaView, though both are optional in DailyLandingState.
     */
    data class ShowDailyProcess(
        val defaultCardId: String,
        val solteTiaView: SolteTiaView,
    ) : SolteTiaRoute()

    data object GoBack : SolteTiaRoute()

}
