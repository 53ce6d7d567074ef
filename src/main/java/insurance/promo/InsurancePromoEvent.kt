/*
 * User actions on the insurance promo sheet: closing it, toggling insurance, and tapping a tagged
 * link.
 */
package insurance.promo

/** Инишиэйтит ОТ юзера */
sealed class InsurancePromoEvent {
    object OnCloseClicked : InsurancePromoEvent()
    data class OnInsuranceSelected(val isEnabled: Boolean) : InsurancePromoEvent()
    data class OnLinkClicked(val tag: String) : InsurancePromoEvent()
}
