/*
 * Turns one card record from the cards response into the CardViewData subtype that labels it on
 * screen. The entry point toCardViewData keeps the last four characters of the card number. It
 * then chooses a builder: the bank-specific one when the record names a known bank, otherwise the
 * card-brand one. Each builder fills the same fields: an id, a label made from a per-brand or
 * per-bank string resource plus those four characters, the relink and pending flags, and
 * translated acquiring and APS types. A brand or bank with no branch of its own gets
 * UnknownCardViewData.
 */
package ru.altavan.base_cards

import android.app.Application
import app.subscription4.BankType
import app.subscription4.CardBrand
import app.resources2.ResourceIds
import ru.altavan.data_cards.api.entity.CardsResponse

/**
 * Has no fields, so each result depends only on the arguments passed in, and the two builders are
 * reachable only through toCardViewData.
 */
object CardViewDataFactory {

    /**
     * A one-to-one translation from the response acquiring type to the view-layer type. This when
     * is used as an expression with no else branch, so it must cover every constant; a new
     * response value will not compile until it is mapped here.
     */
    private fun mapAcquiringType(acquiringType: CardsResponse.Card.AcquiringType?) = when (acquiringType) {
        // A missing acquiring type stays null in the view data rather than becoming NotApplicable,
        // so consumers must treat null and NotApplicable as distinct cases.
        null -> null
        CardsResponse.Card.AcquiringType.CloudPayments -> CardViewData.AcquiringType.CloudPayments
        CardsResponse.Card.AcquiringType.Ecommpay -> CardViewData.AcquiringType.Ecommpay
        CardsResponse.Card.AcquiringType.Yookassa -> CardViewData.AcquiringType.Yookassa
        CardsResponse.Card.AcquiringType.BePaid -> CardViewData.AcquiringType.BePaid
        CardsResponse.Card.AcquiringType.MtsPay -> CardViewData.AcquiringType.MtsPay
        CardsResponse.Card.AcquiringType.NotApplicable -> CardViewData.AcquiringType.NotApplicable
        CardsResponse.Card.AcquiringType.MercadoPago -> CardViewData.AcquiringType.MercadoPago
    }

    /**
     * Only these four APS values are translated. The else branch turns null and any other constant
     * into null. Unlike mapAcquiringType, a newly added response value compiles and silently maps
     * to null here.
     */
    private fun mapApsType(apsType: CardsResponse.Card.ApsType?) = when (apsType) {
        CardsResponse.Card.ApsType.MtsPay -> CardViewData.AvailableViaApsType.MtsPay
        CardsResponse.Card.ApsType.SberPay -> CardViewData.AvailableViaApsType.SberPay
        CardsResponse.Card.ApsType.TPay -> CardViewData.AvailableViaApsType.TPay
        CardsResponse.Card.ApsType.Sbp -> CardViewData.AvailableViaApsType.Sbp
        else -> null
    }

    /**
     * The fallback builder, used when no known bank is named. It picks the view type from the card
     * brand. For example, brand MIR with number "2200 0000 0000 1234" gives MirViewData whose
     * label is the mirCard resource formatted with "1234". last4Numbers is passed to getString
     * unchanged, including when it is null.
     */
    private fun createCardSystemViewData(
        application: Application,
        cardsResponse: CardsResponse.Card,
        last4Numbers: String?
    ): CardViewData {
        // The else branch catches every brand without its own case, so those cards still get a
        // label, built from the unknownCard resource.
        return when (cardsResponse.cardType) {
            // A missing id becomes an empty string, so id is never null in the view data. This
            // holds in every branch of both builders.
            CardBrand.MIR -> CardViewData.MirViewData(
                id = cardsResponse.id.orEmpty(),
                cardNumberText = application.getString(ResourceIds.mirCard, last4Numbers),
                isNeedToRelinkCard = cardsResponse.isNeedToRelinkCard,
                acquiringType = mapAcquiringType(cardsResponse.acquiringType),
                cardType = cardsResponse.cardType,
                isPending = cardsResponse.isPending,
                availableViaApsType = mapApsType(cardsResponse.apsType)
            )
            CardBrand.MASTERCARD -> CardViewData.MastercardViewData(
                id = cardsResponse.id.orEmpty(),
                cardNumberText = application.getString(ResourceIds.mastercardCard, last4Numbers),
                isNeedToRelinkCard = cardsResponse.isNeedToRelinkCard,
                acquiringType = mapAcquiringType(cardsResponse.acquiringType),
                cardType = cardsResponse.cardType,
                isPending = cardsResponse.isPending,
                availableViaApsType = mapApsType(cardsResponse.apsType)
            )
            CardBrand.VISA -> CardViewData.VisaViewData(
                id = cardsResponse.id.orEmpty(),
                cardNumberText = application.getString(ResourceIds.visaCard, last4Numbers),
                isNeedToRelinkCard = cardsResponse.isNeedToRelinkCard,
                acquiringType = mapAcquiringType(cardsResponse.acquiringType),
                cardType = cardsResponse.cardType,
                isPending = cardsResponse.isPending,
                availableViaApsType = mapApsType(cardsResponse.apsType)
            )
            // SberPay and TinkoffPay entries always get a null availableViaApsType, whatever
            // apsType the response carries. Every other brand passes the response value through
            // mapApsType.
            CardBrand.SBERPAY -> CardViewData.SberPayViewData(
                id = cardsResponse.id.orEmpty(),
                cardNumberText = application.getString(ResourceIds.sberPayCard, last4Numbers),
                isNeedToRelinkCard = cardsResponse.isNeedToRelinkCard,
                acquiringType = mapAcquiringType(cardsResponse.acquiringType),
                cardType = cardsResponse.cardType,
                isPending = cardsResponse.isPending,
                availableViaApsType = null
            )
            // Same APS handling as SberPay: the response apsType is ignored for this brand.
            CardBrand.TINKOFFPAY -> CardViewData.TinkoffPayViewData(
                id = cardsResponse.id.orEmpty(),
                cardNumberText = application.getString(ResourceIds.tinkoffPayCard, last4Numbers),
                isNeedToRelinkCard = cardsResponse.isNeedToRelinkCard,
                acquiringType = mapAcquiringType(cardsResponse.acquiringType),
                cardType = cardsResponse.cardType,
                isPending = cardsResponse.isPending,
                availableViaApsType = null
            )
            // The Humo and Uzcard branches follow the same pattern as MIR, Mastercard and Visa,
            // each with its own label resource.
            CardBrand.HUMO -> CardViewData.HumoViewData(
                id = cardsResponse.id.orEmpty(),
                cardNumberText = application.getString(ResourceIds.humoCard, last4Numbers),
                isNeedToRelinkCard = cardsResponse.isNeedToRelinkCard,
                acquiringType = mapAcquiringType(cardsResponse.acquiringType),
                cardType = cardsResponse.cardType,
                isPending = cardsResponse.isPending,
                availableViaApsType = mapApsType(cardsResponse.apsType)
            )
            CardBrand.UZCARD -> CardViewData.UzcardViewData(
                id = cardsResponse.id.orEmpty(),
                cardNumberText = application.getString(ResourceIds.uzcardCard, last4Numbers),
                isNeedToRelinkCard = cardsResponse.isNeedToRelinkCard,
                acquiringType = mapAcquiringType(cardsResponse.acquiringType),
                cardType = cardsResponse.cardType,
                isPending = cardsResponse.isPending,
                availableViaApsType = mapApsType(cardsResponse.apsType)
            )
            else -> CardViewData.UnknownCardViewData(
                id = cardsResponse.id.orEmpty(),
                cardNumberText = application.getString(ResourceIds.unknownCard, last4Numbers),
                isNeedToRelinkCard = cardsResponse.isNeedToRelinkCard,
                acquiringType = mapAcquiringType(cardsResponse.acquiringType),
                cardType = cardsResponse.cardType,
                isPending = cardsResponse.isPending,
                availableViaApsType = mapApsType(cardsResponse.apsType)
            )
        }
    }

    /**
     * Reached only when bankName is neither null nor Unknown, and it picks the view type from the
     * issuing bank. cardType is still copied from the response, so a bank view keeps the raw brand
     * even though the brand does not choose the label.
     */
    private fun createBankCardViewData(
        application: Application,
        cardsResponse: CardsResponse.Card,
        last4Numbers: String?
    ): CardViewData {
        // Any BankType constant without a case here falls to the else branch, and that card gets
        // the generic unknownCard label. The brand-specific labels from createCardSystemViewData
        // are not consulted as a second fallback.
        return when (cardsResponse.bankName) {
            BankType.Sberbank -> CardViewData.SberbankViewData(
                id = cardsResponse.id.orEmpty(),
                cardNumberText = application.getString(ResourceIds.sberbankCard, last4Numbers),
                isNeedToRelinkCard = cardsResponse.isNeedToRelinkCard,
                acquiringType = mapAcquiringType(cardsResponse.acquiringType),
                cardType = cardsResponse.cardType,
                isPending = cardsResponse.isPending,
                availableViaApsType = mapApsType(cardsResponse.apsType)
            )
            BankType.TBank -> CardViewData.TBankViewData(
                id = cardsResponse.id.orEmpty(),
                cardNumberText = application.getString(ResourceIds.tBankCard, last4Numbers),
                isNeedToRelinkCard = cardsResponse.isNeedToRelinkCard,
                acquiringType = mapAcquiringType(cardsResponse.acquiringType),
                cardType = cardsResponse.cardType,
                isPending = cardsResponse.isPending,
                availableViaApsType = mapApsType(cardsResponse.apsType)
            )
            BankType.AlphaBank -> CardViewData.AlphaBankViewData(
                id = cardsResponse.id.orEmpty(),
                cardNumberText = application.getString(ResourceIds.alphaBankCard, last4Numbers),
                isNeedToRelinkCard = cardsResponse.isNeedToRelinkCard,
                acquiringType = mapAcquiringType(cardsResponse.acquiringType),
                cardType = cardsResponse.cardType,
                isPending = cardsResponse.isPending,
                availableViaApsType = mapApsType(cardsResponse.apsType)
            )
            BankType.VTB -> CardViewData.VTBViewData(
                id = cardsResponse.id.orEmpty(),
                cardNumberText = application.getString(ResourceIds.vtbCard, last4Numbers),
                isNeedToRelinkCard = cardsResponse.isNeedToRelinkCard,
                acquiringType = mapAcquiringType(cardsResponse.acquiringType),
                cardType = cardsResponse.cardType,
                isPending = cardsResponse.isPending,
                availableViaApsType = mapApsType(cardsResponse.apsType)
            )
            BankType.Raiffeisen -> CardViewData.RaiffeisenViewData(
                id = cardsResponse.id.orEmpty(),
                cardNumberText = application.getString(ResourceIds.raiffeisenCard, last4Numbers),
                isNeedToRelinkCard = cardsResponse.isNeedToRelinkCard,
                acquiringType = mapAcquiringType(cardsResponse.acquiringType),
                cardType = cardsResponse.cardType,
                isPending = cardsResponse.isPending,
                availableViaApsType = mapApsType(cardsResponse.apsType)
            )
            BankType.Ozon -> CardViewData.OzonViewData(
                id = cardsResponse.id.orEmpty(),
                cardNumberText = application.getString(ResourceIds.ozonCard, last4Numbers),
                isNeedToRelinkCard = cardsResponse.isNeedToRelinkCard,
                acquiringType = mapAcquiringType(cardsResponse.acquiringType),
                cardType = cardsResponse.cardType,
                isPending = cardsResponse.isPending,
                availableViaApsType = mapApsType(cardsResponse.apsType)
            )
            BankType.MtsBank -> CardViewData.MtsBankViewData(
                id = cardsResponse.id.orEmpty(),
                cardNumberText = application.getString(ResourceIds.mtsBankCard, last4Numbers),
                isNeedToRelinkCard = cardsResponse.isNeedToRelinkCard,
                acquiringType = mapAcquiringType(cardsResponse.acquiringType),
                cardType = cardsResponse.cardType,
                isPending = cardsResponse.isPending,
                availableViaApsType = mapApsType(cardsResponse.apsType)
            )
            BankType.GazpromBank -> CardViewData.GazpromBankViewData(
                id = cardsResponse.id.orEmpty(),
                cardNumberText = application.getString(ResourceIds.gazpromBankCard, last4Numbers),
                isNeedToRelinkCard = cardsResponse.isNeedToRelinkCard,
                acquiringType = mapAcquiringType(cardsResponse.acquiringType),
                cardType = cardsResponse.cardType,
                isPending = cardsResponse.isPending,
                availableViaApsType = mapApsType(cardsResponse.apsType)
            )
            BankType.Sovkombank -> CardViewData.SovkombankViewData(
                id = cardsResponse.id.orEmpty(),
                cardNumberText = application.getString(ResourceIds.sovkombankCard, last4Numbers),
                isNeedToRelinkCard = cardsResponse.isNeedToRelinkCard,
                acquiringType = mapAcquiringType(cardsResponse.acquiringType),
                cardType = cardsResponse.cardType,
                isPending = cardsResponse.isPending,
                availableViaApsType = mapApsType(cardsResponse.apsType)
            )
            // YandexPay is matched as a bank value here and never reaches the brand-based builder.
            // It therefore gets its own label even when its brand would also match a brand case.
            BankType.YandexPay -> CardViewData.YandexPayViewData(
                id = cardsResponse.id.orEmpty(),
                cardNumberText = application.getString(ResourceIds.yandexPayCard, last4Numbers),
                isNeedToRelinkCard = cardsResponse.isNeedToRelinkCard,
                acquiringType = mapAcquiringType(cardsResponse.acquiringType),
                cardType = cardsResponse.cardType,
                isPending = cardsResponse.isPending,
                availableViaApsType = mapApsType(cardsResponse.apsType)
            )
            else -> CardViewData.UnknownCardViewData(
                id = cardsResponse.id.orEmpty(),
                cardNumberText = application.getString(ResourceIds.unknownCard, last4Numbers),
                isNeedToRelinkCard = cardsResponse.isNeedToRelinkCard,
                acquiringType = mapAcquiringType(cardsResponse.acquiringType),
                cardType = cardsResponse.cardType,
                isPending = cardsResponse.isPending,
                availableViaApsType = mapApsType(cardsResponse.apsType)
            )
        }
    }

    /**
     * The public entry point, where the bank takes precedence over the brand. Example: bankName
     * Sberbank with cardType VISA yields SberbankViewData, not VisaViewData. bankName null with
     * cardType VISA yields VisaViewData.
     */
    fun toCardViewData(
        application: Application,
        cardsResponse: CardsResponse.Card
    ): CardViewData {
        // takeLast(4) returns the whole string when it is shorter than four characters: "12" stays
        // "12" and an empty number stays empty. A null cardNumber gives null. The characters are
        // not checked to be digits: "**** 5678" gives "5678", and a number ending in a space would
        // keep that space.
        val last4Numbers = cardsResponse.cardNumber?.takeLast(4)

        // A bank value of Unknown is handled like a missing bank. Such a card falls back to its
        // brand label, for example Mastercard, instead of the generic unknown label it would get
        // from the bank builder's else branch.
        return if (cardsResponse.bankName == null || cardsResponse.bankName == BankType.Unknown) {
            createCardSystemViewData(application, cardsResponse, last4Numbers)
        } else {
            // The named arguments match the positional order used in the call above, so both
            // builders receive the same three values.
            createBankCardViewData(application = application,
                cardsResponse = cardsResponse,
                last4Numbers = last4Numbers)
        }
    }
}
