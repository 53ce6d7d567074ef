/*
 * Drives the card-binding screen. Typed card data becomes a CloudPayments cryptogram, or a Google
 * Pay token arrives through the activity result, and either one is posted with
 * PaymentRepository.bindCard in a coroutine. If the response asks for 3-D Secure, the router opens
 * the bank page, and its result comes back through on3DSAuthCompleted, which posts md and paRes.
 * Both paths then share one success path: it refreshes the card list, logs success and switches
 * the view to a result state. The fields cardType, paymentMethod and bindCardSource persist
 * between these steps so that success and failure logs can report them.
 */
package ru.altavan.app.ui.main.wallet.card_binding

import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ru.cloudpayments.sdk.cp_card.CPCard
import ru.altavan.app.App
import ru.altavan.app.MainWithErrorHandling
import ru.altavan.app.R
import ru.altavan.app.analytics.AmplitudeLogger
import ru.altavan.app.analytics.EventsLogger
import ru.altavan.app.data.repository.payment.PaymentRepository
import ru.altavan.app.data.storage.StorageRepositoryImpl
import ru.altavan.app.ui.base.widget.KeyboardVisibilityManager
import ru.altavan.app.ui.base.widget.OnKeyboardVisibilityListener
import ru.altavan.app.utils.FlavorUtil

class CardBindingPresenter(private val activity: AppCompatActivity,
                           private val view: CardBindingContract.View,
                           private val gPayHelper: GPayHelper,
                           private val paymentRepository: PaymentRepository,
                           private val amplitudeLogger: AmplitudeLogger,
                           private val eventsLogger: EventsLogger,
                           private val router: CardBindingContract.Router,
                           coroutineScope: CoroutineScope) :
        CardBindingContract.Presenter,
        CoroutineScope by coroutineScope,
        OnKeyboardVisibilityListener {

    companion object {
        /**
         * Passed to loadPaymentData; onActivityResult ignores any result that carries a different
         * code.
         */
        const val PAYMENT_DATA_REQUEST_CODE = 400
    }

    private var isFromWallet: Boolean = false
    private var keyboardVM: KeyboardVisibilityManager? = null
    /**
     * Set either from the brand detected by CPCard or to "Google Pay", and read by the analytics
     * calls and by the choice of success message.
     */
    private var cardType: String = ""
    private var paymentMethod: String = ""

    //analytics
    private var bindCardSource: String = "install"

    override fun init(source: String?, isFromWallet: Boolean) {
        view.init(this, isFromWallet)

        this.isFromWallet = isFromWallet
        keyboardVM = KeyboardVisibilityManager(activity).apply { setKeyboardVisibilityListener(this@CardBindingPresenter) }
        // A null source keeps the default value.
        source?.let { bindCardSource = it }

        //analytics
        amplitudeLogger.screenAddCardLog(bindCardSource)

        tryShowGooglePayButton()
    }

    override fun onBindCardClicked(cardNumber: String, date: String, cvv: String) {
        // getCryptogram returns null after it has already shown its own error, so in that case
        // nothing is posted.
        getCryptogram(cardNumber, date, cvv)?.let { bindCard("Card", it) }
    }

    override fun onActivityResult(data: Intent?, requestCode: Int, resultCode: Int) {
        if (requestCode == PAYMENT_DATA_REQUEST_CODE) {
            // The first callback receives the token and binds it as a Google Pay card. The second
            // receives an error message, falls back to a string resource when that message is
            // null, logs the failure and shows the failure state.
            gPayHelper.onPaymentDataResult(
                    data,
                    resultCode,
                    {
                        cardType = "Google Pay"
                        amplitudeLogger.run { bindCard("Google Pay", it) }
                    },
                    {
                        val message = it ?: App.context.getString(R.string.card_error)
                        amplitudeLogger.run {
                            eventsLogger.logBindingCardFailed(message, bindCardSource, paymentMethod, cardType)
                        }
                        view.changeToResultState(true, message)
                    }
            )
            // The button is re-enabled on both outcomes, because onGPayClicked disabled it before
            // starting the request.
            view.setGPayButtonClickable(true)
        }
    }

    override fun onGPayClicked() {
        try {
            view.setGPayButtonClickable(false)
            // If no request can be built, or if launching it throws, the button is re-enabled at
            // once; otherwise it stays disabled until onActivityResult.
            gPayHelper.paymentDataRequest()?.let { gPayHelper.loadPaymentData(it, PAYMENT_DATA_REQUEST_CODE) }
                    ?: view.setGPayButtonClickable(true)
        } catch (e: Exception) {
            view.setGPayButtonClickable(true)
        }
    }

    override fun on3DSAuthCompleted(md: String?, paRes: String?) {
        // If either value is missing, nothing happens: no loading indicator, no request and no
        // error.
        if (md != null && paRes != null)
            // The error handler hides the loading indicator shown by the body, logs the failure
            // and shows the message.
            launch(Dispatchers.MainWithErrorHandling {
                view.hideLoading()
                amplitudeLogger.run {
                    eventsLogger.logBindingCardFailed(it, bindCardSource, paymentMethod, cardType)
                }
                handleError(it)
            }) {
                view.showLoading()
                paymentRepository.post3Ds(md, paRes)
                view.hideLoading()
                getBindingCards()
            }
    }

    override fun onVisibilityChanged(isVisible: Boolean, keyboardHeight: Int) {
        view.onVisibilityChanged(isVisible, keyboardHeight, isFromWallet, keyboardVM)
    }

    override fun on3DSAuthFailed(html: String?) {
        // A null html shows the failure state with an empty message.
        view.changeToResultState(true, html ?: "")
    }

    override fun onBackPressed() {
        router.onBackPressed()
    }

    override fun onLaterClick() {
        router.finish()
    }

    override fun onNextClick() {
        router.finish()
    }

    override fun onDestroy() {
        keyboardVM?.removeGlobalListener(this)
    }

    /**
     * The type argument, either "Card" or "Google Pay", is stored as paymentMethod so later steps
     * can log it.
     */
    private fun bindCard(type: String, cryptogram: String) {
        paymentMethod = type
        launch(Dispatchers.MainWithErrorHandling {
            view.hideLoading()
            amplitudeLogger.run {
                eventsLogger.logBindingCardFailed(it, bindCardSource, type, cardType)
            }
            handleError(it)
        }) {
            view.showLoading()
            // The card holder is always sent as an empty string.
            val bindingResponse = paymentRepository.bindCard(cardCryptogramPacket = cryptogram, cardHolder = "")
            view.hideLoading()

            // This branches either to a 3-D Secure detour, whose result returns through
            // on3DSAuthCompleted, or straight to refreshing the cards.
            if (bindingResponse.needSecure3D) {
                amplitudeLogger.run {
                    eventsLogger.logNeedSecure3D(bindingResponse)
                }

                router.run3Ds(bindingResponse.acsUrl, bindingResponse.paReq, bindingResponse.md)
            } else {
                getBindingCards()
            }
        }
    }

    private fun getCryptogram(cardNumber: String, date: String, cvv: String): String? {
        return try {
            // The public ID comes from cached profile data and is passed as-is, even when it is
            // null.
            CPCard(
                    cardNumber,
                    date,
                    cvv
            ).apply {
                cardType = type
            }.cardCryptogram(
                    StorageRepositoryImpl.profileBonuses?.cloudPaymentsPublicId
            )
        } catch (e: Throwable) {
            // Any throwable, from the CPCard constructor or from building the cryptogram, is shown
            // and turned into null.
            handleError(e)
            null
        }
    }

    private fun tryShowGooglePayButton() {
        // One build flavor hides Google Pay without any check. Otherwise the button appears only
        // if the readiness check says so, and a null request leaves the button untouched.
        if (FlavorUtil.isJetApp()) {
            view.showGooglePayButton(false)
        } else {
            gPayHelper.isReadyToPayRequest()?.let {
                gPayHelper.loadIsReadyToPay(it) { result -> view.showGooglePayButton(result) }
            }
        }

    }

    private fun getBindingCards() {
        launch(Dispatchers.MainWithErrorHandling {
            view.hideLoading()
            handleError(it)
        }) {
            view.showLoading()
            // The response is not read here; the call only has to succeed before success is
            // logged.
            paymentRepository.getCards()
            view.hideLoading()
            amplitudeLogger.bindingCardSuccessLog(cardType, bindCardSource, paymentMethod)
            onCardBindingComplete()
        }
    }

    private fun onCardBindingComplete() {
        // A Google Pay binding gets its own confirmation text; every other card type gets the
        // generic one.
        val resultMessage = if (cardType == "Google Pay") {
            App.context.getString(R.string.card_added_through_gpay)
        } else {
            App.context.getString(R.string.add_card_success_title)
        }
        view.changeToResultState(false, resultMessage)
    }

    fun handleError(rootError: Throwable) {
        // The error is shown only when its message is non-null and non-empty, and the localized
        // message is what gets displayed.
        rootError.message?.let { if (it.isNotEmpty()) view.showError(rootError.localizedMessage) }
    }
}
