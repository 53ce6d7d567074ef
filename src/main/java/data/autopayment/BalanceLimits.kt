package data.autopayment

import s8.c_2

/**
 * All three limits are lateinit, so reading an unset one throws at runtime.
 */
class BalanceLimits {

    @c_2("amount")
    lateinit var amount: LimitValue
        private set

    @c_2("balanceThreshold")
    lateinit var balanceThreshold: LimitValue
        private set

    @c_2("monthlyPaymentsLimit")
    lateinit var monthlyPaymentsLimit: LimitValue
        private set

}
