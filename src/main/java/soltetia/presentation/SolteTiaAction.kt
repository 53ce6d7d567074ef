/*
 * Defines the closed set of user events for this presentation layer; two carry a payload (a chosen
 * city or card) and the other four are singletons.
 */
package soltetia.presentation

import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_daily_pass.impl.presentation.entity.CityView

sealed class SolteTiaAction {

    /**
     * The payload is a CityView, while DailyLandingState stores its city as a CityPreview.
     */
    data class OnCityPreviewChanged(val city: CityView) : SolteTiaAction()

    data object OnChooseCityClick : SolteTiaAction()

    data object OnBuyButtonClick : SolteTiaAction()

    data object OnChooseCardItemClick : SolteTiaAction()

    data object OnBackPressed : SolteTiaAction()

    data class OnCardChanged(val cardViewData: CardViewData) : SolteTiaAction()

}
