package bnpl.model

import s8.c_2

/**
 * Reading a lateinit field that was never set throws UninitializedPropertyAccessException.
 */
internal class BnplPayment {
    @c_2("number")
    lateinit var number: String
        private set

    @c_2("amount")
    lateinit var amount: String
        private set

    @c_2("date")
    lateinit var date: String
        private set

    @c_2("status")
    lateinit var status: String
        private set
}
