/*
 * Fetches Bnpl scoring and result info through PaymentApi and keeps derived values in the shared
 * bnplFlow state of ShareDataStore. getPaymentResult calls the network only for an authorized
 * payer with at least one pelneNia entry that has isBnplAvailable set; otherwise it emits a
 * disallowed ScoringGroup. An allowed group writes its installment count to paymentPartsCount,
 * which getTimerSeconds reads back with a fallback of 4. getPaymentMethods fetches result info
 * only after setUseState has set isUseBnplAsPaymenTool, then filters and sorts the items and
 * stores cabinetLink.
 */
package app.analytics.events

import app.bnpl.result.BnplItemType
import app.bnpl.result.BnplResultInfo
import app.ui.extensions.isTrue
import io.reactivex.Single
import payment7.PaymentApi
import scoring.tariff.ScoringGroup
import scoring.tariff.ScoringInfo
import sharedstate.ShareDataStore

class BnplRepository(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: ShareDataStore,
) : PaymentStateSource {

    companion object {
        /**
         * Fallback parts count, used when the schedule gives no parsable count and when the stored
         * count is not positive.
         */
        private const val DEFAULT_PARTS_COUNT = 4
    }

    override fun getPaymentResult(): Single<ScoringGroup> {
        // Wrapping in Single.just(Unit).flatMap defers both eligibility checks to subscription
        // time, so they read the shared state as it is when subscribed, not when this method is
        // called.
        return Single.just(Unit)
            .flatMap {
                // isUserEligible is checked first, so hasActiveLoan is not evaluated for a payer
                // who is not authorized.
                if (isUserEligible() && hasActiveLoan()) {
                    paySdkCoreRepository.getBnplInfo(shareDataRepository.sessionId)
                } else {
                    // A ScoringInfo with null scoring lets the map step below produce the
                    // disallowed result without making a request.
                    Single.just(ScoringInfo(scoring = null))
                }
            }
            .map { it ->
                val group = it.scoring?.getOrNull(0)
                // Only the first group is looked at; a null list, an empty list or an isAllowed
                // that is false or null all lead to ScoringGroup(false, null).
                if (group?.isAllowed == true) {
                    // The count is saved before the group is emitted, so a subscriber already sees
                    // the updated paymentPartsCount.
                    saveInstallmentCount(group)
                    group
                } else {
                    ScoringGroup(false, null)
                }
            }
    }

    override fun getPaymentMethods(): Single<BnplResultInfo> {
        // Unlike getPaymentResult, the flag is read eagerly when this method is called, not when
        // the Single is subscribed.
        return Single.just(shareDataRepository.sharedData.bnplFlow.isUseBnplAsPaymenTool)
            .flatMap {
                if (it) {
                    val phone = shareDataRepository.sharedData.paymentInfo?.payerData?.profile
                        ?.phone
                    val processingId = shareDataRepository.sharedData.paymentSuccessResult?.processingId
                    // A missing phone or processingId is sent as an empty string rather than
                    // skipping the request.
                    paySdkCoreRepository.getBnplResultInfo(phone ?: "", processingId ?: "")
                } else {
                    // The map step still runs on this placeholder, so bnplFlow.cabinetLink is
                    // overwritten with the placeholder's value.
                    Single.just(BnplResultInfo("", null, null, null))
                }
            }
            .map { result ->
                val filteredAndSorted = result.items
                    ?.filter { it.type != BnplItemType.UNKNOWN }
                    ?.sortedBy { it.order }
                // Items of type UNKNOWN are dropped and the rest are sorted ascending by order; a
                // null item list stays null.
                result.copy(
                    items = filteredAndSorted
                ).also {
                    shareDataRepository.sharedData.run {
                        // copy replaces bnplFlow as a whole while keeping its other fields; the
                        // same pattern is used by setUseState and saveInstallmentCount.
                        bnplFlow = bnplFlow.copy(cabinetLink = result.cabinetLink)
                    }
                }
            }
    }

    override fun getTimerSeconds(): Int {
        // A count that is zero or negative falls back to the default, for example 0 gives 4 and 6
        // gives 6.
        return shareDataRepository.sharedData.bnplFlow.paymentPartsCount
            .takeIf { it > 0 } ?: DEFAULT_PARTS_COUNT
    }

    override fun setUseState(isUse: Boolean) {
        shareDataRepository.sharedData.run {
            bnplFlow = bnplFlow.copy(isUseBnplAsPaymenTool = isUse)
        }
    }

    override fun isPaymentReady(): Boolean {
        return shareDataRepository.sharedData.bnplFlow.isUseBnplAsPaymenTool
    }

    private fun isUserEligible(): Boolean {
        return shareDataRepository.sharedData.paymentInfo
            ?.payerData?.isAuthUser
            .isTrue
    }

    private fun hasActiveLoan(): Boolean {
        // A missing flow, missing payment methods or an empty list all give false.
        return shareDataRepository.pelneNiaFlowData
            ?.paymentMethods
            ?.pelneNia.orEmpty()
            .any { it.isBnplAvailable }
    }

    private fun saveInstallmentCount(scoring: ScoringGroup) {
        shareDataRepository.sharedData.run {
            // Reads titleCount from the first schedule entry, for example "6" gives 6, while a
            // non-numeric or missing value gives 4.
            bnplFlow = bnplFlow.copy(paymentPartsCount = scoring.schedule?.getOrNull(0)
                ?.details?.screenParams?.titleCount?.toIntOrNull() ?: DEFAULT_PARTS_COUNT)
        }
    }
}
