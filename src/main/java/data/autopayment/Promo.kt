package data.autopayment

import s8.c_2

/**
 * title is required, and reference stays null when there is no link.
 */
class Promo {

    @c_2("reference")
    var reference: PromoLink? = null
        private set

    @c_2("title")
    lateinit var title: String
        private set

}
