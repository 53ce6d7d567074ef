package services

import s8.c_2

/**
 * Reading id or name before they are set throws; the other fields default to null.
 */
class CardInfo {

    @c_2("id")
    lateinit var id: String

    @c_2("name")
    lateinit var name: String

    @c_2("imageUrl")
    var imageUrl: String? = null

    @c_2("userSupportUrl")
    var userSupportUrl: String? = null

    @c_2("recommendation")
    var recommendation: CardRecommendation? = null

    @c_2("amountLimit")
    var amountLimit: AmountLimit? = null

    @c_2("balance")
    var balance: CardBalance? = null
}
