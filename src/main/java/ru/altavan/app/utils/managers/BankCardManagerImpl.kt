/*
 * Each call asks the interactor for the default card again, then turns its type into a logo
 * resource and its number into a short label.
 */
package ru.altavan.app.utils.managers

import ru.altavan.app.R
import ru.altavan.app.data.api.model.CardsResponse
import ru.altavan.app.data.repository.payment.PaymentRepository
import ru.altavan.app.domain.BankCardInteractor

class BankCardManagerImpl(private val interactor: BankCardInteractor) : BankCardManager {

    override fun getDefaultCard(): CardsResponse? = interactor.getDefaultCard()

    /**
     * No card, or a type that matches none of the three brands, gets the generic card icon.
     */
    override fun getDefaultCardLogo(): Int = when (getDefaultCard()?.cardType) {
        PaymentRepository.CardType.MASTER.type -> R.drawable.ic_master_card_select_card
        PaymentRepository.CardType.VISA.type -> R.drawable.ic_visa_select_card
        PaymentRepository.CardType.MIR.type -> R.drawable.ic_mir_select_card
        else -> R.drawable.ic_default_bank_card
    }

    /**
     * Keeps only the last space-separated group of the number: "**** **** **** 1234" gives "<type>
     * • 1234". A number with no spaces is kept whole.
     */
    override fun getDefaultCardNumber(): String? =
        getDefaultCard()?.let { "${it.cardType} \u2022 ${it.cardNumber.split(" ").last()}" }
}
