package ru.altavan.app.utils.managers

import ru.altavan.app.data.api.model.CardsResponse

/** The user's default bank card as the daily pass screens show and pay with it. */
interface BankCardManager {
    fun getDefaultCard(): CardsResponse?

    /** The card brand's logo, or the generic card icon when there is no default card. */
    fun getDefaultCardLogo(): Int

    /** "<type> • <last digits>", or null when there is no default card. */
    fun getDefaultCardNumber(): String?
}
