package data.autopayment

import s8.c_2

class Recommendation {

    @c_2("amount")
    var amount: AmountField? = null
        private set

    /**
     * Stays false if never assigned. amount and date stay null in that case.
     */
    @c_2("checkboxIsSelected")
    var checkboxIsSelected: Boolean = false
        private set

    @c_2("date")
    var date: AmountField? = null
        private set

}
