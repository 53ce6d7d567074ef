/*
 * One-off actions the promo screen performs: close the sheet, return the insurance choice, or open
 * a link.
 */
package insurance.promo

sealed class InsurancePromoEffect {
    object Dismiss : InsurancePromoEffect()

    data class ProceedInsurance(
        val isEnabled: Boolean,
        val isInsuranceFromContainer: Boolean
    ) : InsurancePromoEffect()

    data class ShowLink(val link: String) : InsurancePromoEffect()
}
