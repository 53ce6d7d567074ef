/*
 * Turns a list of payment methods into display items for the selection screen, keeping the input
 * order. MTSPAY is always added, while SBERPAY and TINKOFF are added only when the matching
 * installed flag is true. Any other method is dropped, and a null list gives an empty result.
 */
@file:JvmName("PaymentMethodItemFactory")

package payment.selection2

import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.subscription4.PaymentMethod
import ru.altavan.base_selecting_payment_method.entity.PaymentMethodItem

fun buildPaymentMethodItems(
    paymentMethods: List<PaymentMethod>?,
    isSberInstalled: Boolean,
    isTinkoffInstalled: Boolean
): List<PaymentMethodItem> {
    val paymentMethodItems: MutableList<PaymentMethodItem> = mutableListOf()

    // Nothing removes duplicates, so a method listed twice produces two identical items.
    paymentMethods?.forEach { apsType ->
        when (apsType) {

            PaymentMethod.MTSPAY -> paymentMethodItems.add(createMtsPayItem())
            // The let only wraps an if: when the flag is false, nothing is added for this method.
            PaymentMethod.SBERPAY -> isSberInstalled.let {
                if (it) paymentMethodItems.add(createSberPayItem(true))
            }

            PaymentMethod.TINKOFF -> isTinkoffInstalled.let {
                if (it) paymentMethodItems.add(createTinkoffPayItem(true))
            }

            else -> {}
        }
    }

    return paymentMethodItems
}

/**
 * MTS Pay always marks recurring payments as available, while the other two builders take the
 * value as a parameter.
 */
private fun createMtsPayItem() = PaymentMethodItem(
    apsType = PaymentMethodItem.ApsType.MTSPAY,
    iconId = DrawableIds.ic_mts_pay,
    titleId = ResourceIds.mts_pay,
    recurringPaymentsAvailable = true
)


private fun createSberPayItem(recurringPaymentsAvailable: Boolean?) = PaymentMethodItem(
    apsType = PaymentMethodItem.ApsType.SBERPAY,
    iconId = DrawableIds.ic_sber_pay,
    titleId = ResourceIds.sber_pay,
    recurringPaymentsAvailable = recurringPaymentsAvailable
)


private fun createTinkoffPayItem(recurringPaymentsAvailable: Boolean?) = PaymentMethodItem(
    apsType = PaymentMethodItem.ApsType.TINKOFF,
    iconId = DrawableIds.ic_tinkoff_pay,
    titleId = ResourceIds.tinkoff_pay,
    recurringPaymentsAvailable = recurringPaymentsAvailable
)
