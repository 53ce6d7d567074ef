package ru.altavan.base_cards

import ru.altavan.app.R

/**
 * The card rows' icons, read by CardViewData as DesignSystem.Default.spacing.payment.* (card systems
 * and pay apps) and DesignSystem.Default.spacing.bankCards.* (issuing banks). A bank without an icon
 * of its own shows the generic bank card.
 */
object DesignSystem {
    object Default {
        object spacing {
            object payment {
                val humoImage = R.drawable.ic_default_bank_card
                val masterCardImage = R.drawable.ic_master
                val mirImage = R.drawable.ic_mir
                val noCardImage = R.drawable.ic_card_type_default
                val sberPayImage = R.drawable.ic_sber_pay
                val tinkoffPayImage = R.drawable.ic_tinkoff_pay
                val uzcardImage = R.drawable.ic_default_bank_card
                val visaImage = R.drawable.ic_visa
            }

            object bankCards {
                val AlfaBank = R.drawable.ic_default_bank_card
                val GazpromBank = R.drawable.ic_default_bank_card
                val MtsBank = R.drawable.ic_mts_pay
                val OzonBank = R.drawable.ic_default_bank_card
                val RaiffeisenBank = R.drawable.ic_default_bank_card
                val SberBank = R.drawable.ic_sber_pay
                val SovkomBank = R.drawable.ic_default_bank_card
                val TBank = R.drawable.ic_tinkoff_pay
                val VtbBank = R.drawable.ic_default_bank_card
                val YandexPay = R.drawable.ic_default_bank_card
            }
        }
    }
}
