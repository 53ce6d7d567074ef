package services

import s8.c_2

/**
 * Reading amount or currency before assignment throws, because both are lateinit.
 */
class CardBalance {

    @c_2("amount")
    lateinit var amount: String

    @c_2("currency")
    lateinit var currency: String
}
