package data.autopayment

import s8.c_2

/**
 * Reading amount before it has been assigned throws an exception.
 */
class ScheduleAmount {

    @c_2("amount")
    lateinit var amount: LimitValue
        private set

}
