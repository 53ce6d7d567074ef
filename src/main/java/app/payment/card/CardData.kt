package app.payment.card

import s8.c_2

/**
 * The annotation keys match the property names; ownerName and mnemonic may be left null.
 */
class CardData(
    @c_2("number") private val number: String,
    @c_2("expiryMonth") private val expiryMonth: String,
    @c_2("expiryYear") private val expiryYear: String,
    @c_2("cvc") private val cvc: String,
    @c_2("ownerName") private val ownerName: String? = null,
    @c_2("mnemonic") private val mnemonic: String? = null,
)
