package model.payment

import s8.c_2

/**
 * url defaults to null; its setter is private.
 */
class PromisedPaymentInfo {

    @c_2("url")
    var url: String? = null
        private set
}
