package model.payment

import s8.c_2

/**
 * balance defaults to an empty string and is never null.
 */
class CashbackRefillInfo {

    @c_2("balance")
    var balance: String = ""
        private set

    @c_2("url")
    var url: String? = null
        private set
}
