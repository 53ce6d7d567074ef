package ru.altavan.feature_card_select.impl.presentation

import entity.ObdetorArgument
import payment.acquiring.AcquiringBankProvider
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_mts_pay.entity.MtsPayBindingState
import ru.altavan.feature_selecting_payment_method.api.PaymentMethodsArgument
import ru.altavan.feature_webview_bepaid.api.entity.BePaidType

/**
 * Sealed, so a `when` over events must cover every subtype without an else branch.
 */
internal sealed class CardSelectEvent {

    /**
     * Завершение.
     */
    data object Finish : CardSelectEvent()

    /**
     * Нужно принудительно сделать запрос
     * на обновление списка карт.
     */
    data object OnUpdateCards : CardSelectEvent()

    /**
     * Открытие "Бонусы".
     */
    data object OpenBonuses : CardSelectEvent()

    /**
     * Показать экран выбора способа оплаты.
     */
    data class ShowMelvoTorScreen(
        val argument: PaymentMethodsArgument,
    ) : CardSelectEvent()

    /**
     * Событие выбора кэшбека.
     */
    data class OnMtsCashbackSelected(val amount: Int) : CardSelectEvent()

    /**
     * Открытие экрана обработки банком.
     */
    class OpenBankProcessingScreen protected constructor() : CardSelectEvent() {
        /**
         * Both fields are lateinit, so reading either before it is assigned throws
         * UninitializedPropertyAccessException. That includes reads through equals, hashCode and
         * toString.
         */
        lateinit var acquiringBankType: AcquiringBankProvider
            private set
        lateinit var bankRedirectUrl: String
            private set

        /**
         * Compares both fields by value, as a data class would. The identity check returns early.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OpenBankProcessingScreen) return false
            if (acquiringBankType != other.acquiringBankType) return false
            return bankRedirectUrl == other.bankRedirectUrl
        }

        /**
         * Matches equals by combining the hashes of the same two fields, as type hash * 31 + URL
         * hash.
         */
        override fun hashCode(): Int =
            acquiringBankType.hashCode() * 31 + bankRedirectUrl.hashCode()

        override fun toString(): String =
            "OpenBankProcessingScreen(acquiringBankType=$acquiringBankType, bankRedirectUrl=$bankRedirectUrl)"
    }

    data class OnOpenMtsPayProcessingScreen(
        val bindingState: MtsPayBindingState,
        val sessionId: String,
    ) : CardSelectEvent()

    /**
     * Событие добавления карты через web acceqiring view.
     */
    data object OpenAcquiringWebView : CardSelectEvent()

    /**
     * Событие добавления карты через BePaid.
     */
    data class OpenBePaidCardBinding(val type: BePaidType) : CardSelectEvent()

    /**
     * Like OpenBankProcessingScreen, url is lateinit, so equals, hashCode and toString throw until
     * it is set. Equality depends on url alone.
     */
    class OpenRedirectUrl protected constructor() : CardSelectEvent() {
        lateinit var url: String
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OpenRedirectUrl) return false
            return url == other.url
        }

        override fun hashCode(): Int = url.hashCode()

        override fun toString(): String = "OpenRedirectUrl(url=$url)"
    }

    data class ShowErrorToast(val message: String) : CardSelectEvent()

    data class NotifyScreensAboutCardChanging(val card: CardViewData) : CardSelectEvent()

    data object NotifyScreensAboutCardDeleting : CardSelectEvent()

    data object NotifyScreensAboutApsChanging : CardSelectEvent()

    data object OnApsSelected : CardSelectEvent()

    data object OnCardBinding : CardSelectEvent()

    data object OnFetchData : CardSelectEvent()

    data class OpenEcommpayCardBinding(val obdetorArgument: ObdetorArgument) : CardSelectEvent()

    data class OpenYookassaCardBinding(val url: String) : CardSelectEvent()

    data class OpenZalreVikBinding(val publicId: String) : CardSelectEvent()

    data class OpenMtsPayCardBinding(val method: String) : CardSelectEvent()

    data class OpenMeldetorUrl(val url: String) : CardSelectEvent()

    data object OpenCloudpaymentsCardBinding : CardSelectEvent()
}
