package data.autopayment

import s8.c_2

/**
 * hint may be null, while value is required and throws if read unset.
 */
class AmountField {

    @c_2("hint")
    var hint: String? = null
        private set

    @c_2("value")
    lateinit var value: String
        private set

}
