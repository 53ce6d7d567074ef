/*
 * Requests an Sbp token for a session, passing the current tool's isSbpCreateTokenChecked flag,
 * which is null when there is no current tool. The shared error is cleared on subscribe and a
 * PayException's payError is stored on failure. The emitted info keeps only banks without an
 * existing Sbp token and, out of the payment methods, only SBER_PAY, and only when "spay-feature"
 * is registered.
 */
package app.analytics.events

import app.payment.method.PaymentMethodType
import app.rx.doOnSingleError
import app.sbp.model.SbpBanksInfo
import feature.FeatureRegistry
import io.reactivex.Single
import pay.error.PayException
import payment7.PaymentApi
import sharedstate.ShareDataStore

class FilteredBanksProvider(
    private val pelneNiaUseCase: ToolsStore,
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: ShareDataStore
) : AutoPaymentInfoSource {

    override fun getAutoPaymentInfo(sessionId: String): Single<SbpBanksInfo> {
        return paySdkCoreRepository.createSbpToken(
            sessionId,
            pelneNiaUseCase.currentTool?.isSbpCreateTokenChecked
        )
            .doOnSubscribe { shareDataRepository.clearError() }
            .doOnSingleError { error: PayException -> shareDataRepository.setPayError(error.payError) }
            .map { sbpBanksInfo: SbpBanksInfo ->
                sbpBanksInfo.copy(
                    banks = sbpBanksInfo.banks.filter { !it.isSbpTokenExist },
                    paymentMethods = sbpBanksInfo.paymentMethods?.filter {
                        // Every complexType other than SBER_PAY is removed; a null paymentMethods
                        // list stays null.
                        when (it.complexType) {
                            PaymentMethodType.SBER_PAY -> FeatureRegistry.isRegistered("spay-feature")
                            else -> false
                        }
                    }
                )
            }
    }
}
