package model.payment

import s8.c_2

/**
 * Both default to null; private setters leave other code read-only.
 */
class ServiceOptions {

    @c_2("mtsCashbackRefill")
    var mtsCashbackRefill: CashbackRefillInfo? = null
        private set

    @c_2("promisedPayment")
    var promisedPayment: PromisedPaymentInfo? = null
        private set
}
