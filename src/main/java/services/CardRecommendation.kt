package services

import s8.c_2

/**
 * Both amounts are kept as strings, and either may be null.
 */
class CardRecommendation(
    @c_2("amount")
    val amount: String? = null,

    @c_2("hintAmount")
    val hintAmount: String? = null,
)
