/*
 * Defines the events of the card selection screen, covering closing, refreshing cards, card
 * changes and opening the various payment, bank, wallet and web screens. Each subtype carries only
 * the data its event needs. Most are data objects or data classes, so two events with equal
 * payloads compare equal. The two bank redirect events instead write equals, hashCode and toString
 * by hand over lateinit properties that their public constructor fills.
 */
package ru.altavan.feature_card_select.impl.presentation

import entity.ObdetorArgument
import payment.acquiring.AcquiringBankProvider
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_mts_pay.entity.MtsPayBindingState
import ru.altavan.feature_selecting_payment_method.api.PaymentMethodsArgument
import ru.altavan.feature_webview_bepaid.api.entity.BePaidType

/**
 * Sealed, so every subtype is declared here and a when over CardSelectEvent can be exhaustive
 * without an else branch.
 */
internal sealed class CardSelectEvent {

    /**
     * Завершение.
     */
    data object Close : CardSelectEvent()

    /**
     * Нужно принудительно сделать запрос
     * на обновление списка карт.
     */
    data object OnUpdateCards : CardSelectEvent()

    /**
     * Открытие "Бонусы".
     */
    data object OpenWallet : CardSelectEvent()

    /**
     * Показать экран выбора способа оплаты.
     */
    data class SelectPaymentMethod(
        val argument: PaymentMethodsArgument,
    ) : CardSelectEvent()

    /**
     * Событие выбора кэшбека.
     */
    data class MtsCashbackSelected(val amount: Int) : CardSelectEvent()

    /**
     * Открытие экрана обработки банком.
     */
    class OpenAcquiringBank protected constructor() : CardSelectEvent() {
        /**
         * The private setter means only this class assigns it, and the secondary constructor is
         * the only place that does.
         */
        lateinit var acquiringBankType: AcquiringBankProvider
            private set
        lateinit var bankRedirectUrl: String
            private set

        /**
         * The only public way to build the event: it runs the protected no-arg constructor, then
         * assigns both properties, so an instance made here has both set.
         */
        constructor(acquiringBankType: AcquiringBankProvider, bankRedirectUrl: String) : this() {
            this.acquiringBankType = acquiringBankType
            this.bankRedirectUrl = bankRedirectUrl
        }

        /**
         * Compares the provider first and then the URL, so two events with the same provider and
         * the same URL are equal, as a data class would be.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OpenAcquiringBank) return false
            if (acquiringBankType != other.acquiringBankType) return false
            return bankRedirectUrl == other.bankRedirectUrl
        }

        /**
         * Combines both fields with the multiplier 31, matching equals, so equal events give equal
         * hashes.
         */
        override fun hashCode(): Int =
            acquiringBankType.hashCode() * 31 + bankRedirectUrl.hashCode()

        override fun toString(): String =
            "OpenAcquiringBank(acquiringBankType=$acquiringBankType, bankRedirectUrl=$bankRedirectUrl)"
    }

    data class OpenMtsPay(
        val bindingState: MtsPayBindingState,
        val sessionId: String,
    ) : CardSelectEvent()

    /**
     * Событие добавления карты через web acceqiring view.
     */
    data object OpenWebViewAcquiring : CardSelectEvent()

    /**
     * Событие добавления карты через BePaid.
     */
    data class OpenWebViewBePaid(val type: BePaidType) : CardSelectEvent()

    /**
     * Like OpenAcquiringBank, url is lateinit, so equals, hashCode and toString throw until
     * it is set. Equality depends on url alone.
     */
    class KaspiRedirect protected constructor() : CardSelectEvent() {
        lateinit var url: String
            private set

        /**
         * Same pattern as OpenAcquiringBank: delegate to the protected constructor, then set url.
         */
        constructor(url: String) : this() {
            this.url = url
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is KaspiRedirect) return false
            return url == other.url
        }

        override fun hashCode(): Int = url.hashCode()

        override fun toString(): String = "KaspiRedirect(url=$url)"
    }

    /**
     * Carries the message text as a plain string.
     */
    data class ShowToast(val message: String) : CardSelectEvent()

    data class CardChanged(val card: CardViewData) : CardSelectEvent()

    data object CardDeleted : CardSelectEvent()

    data object ApsChanged : CardSelectEvent()

    data object ApsChangedAndClose : CardSelectEvent()

    data object AddCard : CardSelectEvent()

    data object OnFetchData : CardSelectEvent()

    data class OpenObdetor(val argument: ObdetorArgument) : CardSelectEvent()

    data class OpenYookassa(val url: String) : CardSelectEvent()

    data class OpenZalreVik(val publicId: String) : CardSelectEvent()

    /**
     * The chosen method is passed as a raw string, not as a typed value.
     */
    data class SelectMethod(val method: String) : CardSelectEvent()

    data class OpenUrl(val url: String) : CardSelectEvent()

    data object OpenMenu : CardSelectEvent()
}
