/*
 * Supplies Rx SingleTransformers that reshape a list of payment methods. They sort by order or by
 * carouselOrder, drop promised-payment tools, keep only BNPL-capable tools when the shared BNPL
 * flow asks for it, and attach cashback chips from cached loyalty data. Each transformer reads the
 * shared data store when the list is emitted, not when the transformer is built, so it uses the
 * values current at that moment.
 */
package app.analytics.events

import app.loyalty.PelneNiaChip
import app.payment.method.PaymentMethod
import app.payment.method.PaymentMethodType
import io.reactivex.SingleTransformer
import sharedstate.ShareDataStore

class ToolListTransformer(
    private val shareDataRepository: ShareDataStore
) : ServiceListSource {

    private class PriorityComparator : Comparator<PaymentMethod> {
        /**
         * sortedWith is stable, so tools with equal carouselOrder keep their incoming relative
         * order; the same holds for order in PositionComparator.
         */
        override fun compare(a: PaymentMethod, b: PaymentMethod): Int = compareValues(a.carouselOrder, b.carouselOrder)
    }

    private class PositionComparator : Comparator<PaymentMethod> {
        override fun compare(a: PaymentMethod, b: PaymentMethod): Int = compareValues(a.order, b.order)
    }

    override fun loadAll(): SingleTransformer<List<PaymentMethod>, List<PaymentMethod>> {
        return SingleTransformer { upstream ->
            upstream.map { tools ->
                tools.sortedWith(PositionComparator())
            }
        }
    }

    override fun loadHistory(): SingleTransformer<List<PaymentMethod>, List<PaymentMethod>> {
        return SingleTransformer { upstream ->
            upstream.map { tools ->
                mergeCashback(tools, shareDataRepository.sharedData.loyaltyData?.pelneNiaChips ?: emptyList())
            }
        }
    }

    override fun loadEntries(): SingleTransformer<List<PaymentMethod>, List<PaymentMethod>> {
        return SingleTransformer { upstream ->
            upstream.map { tools ->
                tools.filter { it.complexType != PaymentMethodType.PROMISED_PAYMENT }
            }
        }
    }

    override fun loadFavorites(): SingleTransformer<List<PaymentMethod>, List<PaymentMethod>> {
        return SingleTransformer { upstream ->
            upstream.map { tools ->
                if (shareDataRepository.sharedData.bnplFlow.isUseBnplAsPaymenTool) {
                    // When the BNPL flag is on, tools without BNPL availability are removed;
                    // otherwise the list passes through as is.
                    tools.filter { it.isBnplAvailable }
                } else {
                    tools
                }
            }
        }
    }

    override fun loadRecommended(): SingleTransformer<List<PaymentMethod>, List<PaymentMethod>> {
        return SingleTransformer { upstream ->
            upstream.map { tools ->
                tools.sortedWith(PriorityComparator())
            }
        }
    }

    // Cashback is matched by tool id first, then by complex type for chips without an id.
    private fun mergeCashback(
        tools: List<PaymentMethod>,
        cashbackData: List<PelneNiaChip>
    ): List<PaymentMethod> {
        return if (cashbackData.isNotEmpty()) {
            // associateBy keeps the last chip for a repeated key, so when two chips share an id,
            // or two id-less chips share a type, the later one wins.
            val cashbackMap = cashbackData.filter { it.id != null }.associateBy { it.id }
            val cashbackTypeMap = cashbackData.filter { it.id == null }.associateBy { it.complexType }
            tools.map {
                val cashback: PelneNiaChip? =
                    cashbackMap[it.id] ?: cashbackTypeMap[it.complexType]
                it.copy(chips = cashback)
            }
        } else {
            tools
        }
    }
}
