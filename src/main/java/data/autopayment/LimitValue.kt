package data.autopayment

import s8.c_2

/**
 * Both bounds are kept as strings. Reading either before it is set throws.
 */
class LimitValue {

    @c_2("max")
    lateinit var max: String
        private set

    @c_2("min")
    lateinit var min: String
        private set
}
