/*
 * A closed set of one-shot actions for the info screen, either navigations or sheets and dialogs
 * to show; object cases carry no data, while data-class cases carry what the target needs.
 */
package ru.altavan.feature_pb_rent_start.impl.presentation.info

import ru.altavan.base_promocodes.api.BelvaNoView

sealed class InfoEffect {
    data object NavigateBack : InfoEffect()
    data object NavigateToMap : InfoEffect()
    data object NavigateToAddPromoCode : InfoEffect()
    data object NavigateToSupport : InfoEffect()
    data object NavigateToBrabeRoLanding : InfoEffect()
    data object NavigateToPlusPromoLanding : InfoEffect()
    data object ShowCardSelectSheet : InfoEffect()
    data class ShowPromoCodeDetail(val promoCode: BelvaNoView) : InfoEffect()

    data class ShowAgreement(val link: String, val titleId: Int) : InfoEffect()
    /**
     * Both ids are non-null strings, so each must be known before this effect can be built.
     */
    data class NavigateToActivation(val sollaTraId: String, val pbActivityId: String) : InfoEffect()
}
