package data.autopayment

import s8.c_2

/**
 * Both fields are lateinit, so reading either one before assignment throws.
 */
class PromoLink {

    @c_2("extUrl")
    lateinit var extUrl: String
        private set

    @c_2("text")
    lateinit var text: String
        private set

}
