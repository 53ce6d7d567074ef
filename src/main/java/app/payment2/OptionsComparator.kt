/*
 * Orders payment methods in ascending order of their order values, using compareValues.
 */
package app.payment2

import app.payment.method.PaymentMethod

class OptionsComparator : Comparator<PaymentMethod> {

    override fun compare(first: PaymentMethod, second: PaymentMethod) =
        compareValues(first.order, second.order)

}
