/*
 * Declares the module-internal contract between the payment checkout screen and its state holder.
 * The input methods carry user actions, card form input, amount choices, promo and toggle changes,
 * analytics events and lifecycle calls to the implementer. The results come back only through the
 * LiveData properties, which the screen observes. No behaviour is defined here, so ordering and
 * threading rules belong to each implementation.
 */
package payment.checkout

import androidx.lifecycle.LiveData
import android.os.Bundle
import app.loyalty.CarouselPromo
import app.payment.core.PayError
import app.payment.model.AutoPaymentParams
import app.payment.model.CardData
import app.payment.model.FiscalData
import app.payment.model.PaymentComponent
import app.payment.model.UserAuth
import app.payment.model3.Availability
import app.payment.model3.BalanceInfo
import app.payment.model3.BnplState
import app.payment.model3.CommissionInfo
import app.payment.model3.NewCardInfo
import app.payment.model3.PayTextLinksState
import app.payment.model3.PaymentOption
import app.payment.model3.PaymentScreenInfo
import app.payment.model3.ProfileDescriptionInfo
import app.payment.model3.TopUpState
import app.payment.model4.PaymentResult
import catalog.Recommendation
import feature.Feature
import payment.ui2.CardField
import promo3.EventMetrics
import promo3.ExtMetricData
import java.math.BigDecimal

internal interface PaymentView {

    fun setBin(bin: String)

    fun loadData()

    fun onToolbarBack()

    fun onNextStep()

    fun onConfirmClicked()

    fun dismissDialogs()

    fun setPromoEnabled(isChecked: Boolean)

    fun setNotificationsEnabled(isOn: Boolean)

    fun selectPaymentTool(item: PaymentOption)

    fun clearPromo()

    fun focusField(inputFormCardFormType: CardField)

    /**
     * Passes the field and its new validity together, so one call updates the state of a single
     * CardField.
     */
    fun onFieldValidityChanged(inputFormCardFormType: CardField, isValid: Boolean)

    fun setAmount(amount: BigDecimal)

    fun refreshPelneNia()

    /**
     * The amount arrives as a String with its list position, unlike setAmount, which takes a
     * BigDecimal, so parsing is left to the implementer.
     */
    fun onAmountSelected(amount: String, position: Int)

    fun onAmountFocusChanged(isFocused: Boolean)

    fun applyPromo(promoItem: CarouselPromo)

    fun restoreState()

    fun onPaymentResult(result: Feature.FeatureResult)

    /**
     * Every card value is a String, including month, year and CVC, so any numeric parsing or range
     * checking falls to the implementer.
     */
    fun fillCardForm(
        cardDisplayName: String,
        cardNumber: String,
        cardDateMonth: String,
        cardDateYear: String,
        cardCvc: String,
    )

    fun clearCardForm()

    fun onPromoClosed()

    /**
     * deeplink and link are nullable, so an implementation must accept a call with either or both
     * absent.
     */
    fun trackDeeplink(metricData: EventMetrics, extMetricData: ExtMetricData, deeplink: String?, link: String?)

    fun trackEvent(metricData: EventMetrics, extMetricData: ExtMetricData)

    fun trackScreenEvent(metricData: EventMetrics, extMetricData: ExtMetricData)

    fun setSaveCardEnabled(isChecked: Boolean)

    fun setAutoPaymentEnabled(isOn: Boolean)

    /**
     * resId is a plain Int, so the compiler does not check that it names an existing resource.
     */
    fun showMessage(resId: Int)

    fun resetForm()

    fun onStart()

    /**
     * The only input method that returns a value, so the caller can act on the answer within the
     * same back event.
     */
    fun onBackPressed(): Boolean

    fun onRetryClicked()

    fun onCloseClicked()

    fun onPayClicked()

    fun onCommissionInfoClicked()

    fun onAutoPaymentInfoClicked()

    fun onCashbackInfoClicked()

    fun onBnplClicked()

    fun onLoyaltyClicked()

    /**
     * Each stream is typed as LiveData rather than MutableLiveData, so code holding only this
     * interface can observe values but cannot post them.
     */
    val pelneNiaList: LiveData<List<PaymentOption>>
    val navigation: LiveData<UserAuth>
    val autoPaymentInfo: LiveData<AutoPaymentParams>
    val paymentState: LiveData<PayTextLinksState>
    val isEnabled: LiveData<Boolean>
    val showDialog: LiveData<PayError>
    val showSnackbar: LiveData<PayError>
    val isLoadingState: LiveData<Boolean>
    val formState: LiveData<Recommendation>
    val refillState: LiveData<ProfileDescriptionInfo>
    val showCommissionInfo: LiveData<CommissionInfo>
    val onSuccess: LiveData<Boolean>
    val error: LiveData<CardData>
    val isSaveToProfileEnabled: LiveData<Boolean>
    val paymentConfig: LiveData<PaymentScreenInfo>
    val showLoading: LiveData<Boolean>
    val isValid: LiveData<Boolean>
    val config: LiveData<BalanceInfo>
    val autoPayment: LiveData<PaymentComponent>
    val isTermsAccepted: LiveData<Boolean>
    val initialRoute: LiveData<String>
    val cardInfo: LiveData<PaymentResult>
    val title: LiveData<String>
    val hasErrors: LiveData<Boolean>
    val promoOffer: LiveData<BnplState>
    val otherListState: LiveData<List<CarouselPromo>>
    val isRefreshing: LiveData<Boolean>
    /**
     * BigDecimal keeps the amount exact, with no binary floating-point rounding.
     */
    val amount: LiveData<BigDecimal>
    val commission: LiveData<TopUpState>
    val cardData: LiveData<NewCardInfo>
    val isButtonEnabled: LiveData<Boolean>
    val progress: LiveData<Int>
    /**
     * A Bundle delivered through LiveData reaches each new observer as the latest value, not as a
     * one-time event.
     */
    val savedState: LiveData<Bundle>
    val isCommissionVisible: LiveData<Boolean>
    val isButtonVisible: LiveData<Boolean>
    val isRetryVisible: LiveData<Boolean>
    val isTermsVisible: LiveData<Boolean>
    val selectedSuggestionIndex: LiveData<Int>
    val isPaymentAllowed: LiveData<Boolean>
    val topUpState: LiveData<Availability>
    val onAmountValidationChanged: LiveData<Boolean>
    val fiscalData: LiveData<FiscalData>
    val isCashbackVisible: LiveData<Boolean>
    val isPromoVisible: LiveData<Boolean>
}
