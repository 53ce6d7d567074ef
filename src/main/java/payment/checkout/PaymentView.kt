package payment.checkout

import androidx.lifecycle.z_2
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

/**
 * The contract between the payment screen and its presenter. The functions are the calls the
 * screen makes on user actions and lifecycle. The properties are the values it reads back.
 */
interface PaymentView {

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

    fun onFieldValidityChanged(inputFormCardFormType: CardField, isValid: Boolean)

    /**
     * BigDecimal keeps money exact in decimal. 0.1 + 0.2 gives 0.3 here, where Double gives
     * 0.30000000000000004.
     */
    fun setAmount(amount: BigDecimal)

    fun refreshPelneNia()

    fun onAmountSelected(amount: String, position: Int)

    fun onAmountFocusChanged(isFocused: Boolean)

    fun applyPromo(promoItem: CarouselPromo)

    fun restoreState()

    fun onPaymentResult(result: Feature.Result)

    /**
     * Every card part, the CVC included, arrives as a plain String. This signature implies no
     * parsing or format check.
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
     * Either deeplink or link may be null, and callers must allow for both being absent.
     */
    fun trackDeeplink(metricData: EventMetrics, extMetricData: ExtMetricData, deeplink: String?, link: String?)

    fun trackEvent(metricData: EventMetrics, extMetricData: ExtMetricData)

    fun trackScreenEvent(metricData: EventMetrics, extMetricData: ExtMetricData)

    fun setSaveCardEnabled(isChecked: Boolean)

    fun setAutoPaymentEnabled(isOn: Boolean)

    fun showMessage(resId: Int)

    fun resetForm()

    fun onStart()

    fun onBackPressed(): Boolean

    fun onRetryClicked()

    fun onCloseClicked()

    fun onPayClicked()

    fun onCommissionInfoClicked()

    fun onAutoPaymentInfoClicked()

    fun onCashbackInfoClicked()

    fun onBnplClicked()

    fun onLoyaltyClicked()

    val pelneNiaList: z_2<List<PaymentOption>>
    val navigation: z_2<UserAuth>
    val autoPaymentInfo: z_2<AutoPaymentParams>
    val paymentState: z_2<PayTextLinksState>
    val isEnabled: z_2<Boolean>
    val showDialog: z_2<PayError>
    val showSnackbar: z_2<PayError>
    val isLoadingState: z_2<Boolean>
    val formState: z_2<Recommendation>
    val refillState: z_2<ProfileDescriptionInfo>
    val showCommissionInfo: z_2<CommissionInfo>
    val onSuccess: z_2<Boolean>
    val error: z_2<CardData>
    val isSaveToProfileEnabled: z_2<Boolean>
    val paymentConfig: z_2<PaymentScreenInfo>
    val showLoading: z_2<Boolean>
    val isValid: z_2<Boolean>
    val config: z_2<BalanceInfo>
    val autoPayment: z_2<PaymentComponent>
    val isTermsAccepted: z_2<Boolean>
    val initialRoute: z_2<String>
    val cardInfo: z_2<PaymentResult>
    val title: z_2<String>
    val hasErrors: z_2<Boolean>
    val promoOffer: z_2<BnplState>
    val otherListState: z_2<List<CarouselPromo>>
    val isRefreshing: z_2<Boolean>
    /**
     * Same BigDecimal type as setAmount, so a value read back compares exactly with what was set.
     */
    val amount: z_2<BigDecimal>
    val commission: z_2<TopUpState>
    val cardData: z_2<NewCardInfo>
    val isButtonEnabled: z_2<Boolean>
    val progress: z_2<Int>
    val savedState: z_2<Bundle>
    val isCommissionVisible: z_2<Boolean>
    val isButtonVisible: z_2<Boolean>
    val isRetryVisible: z_2<Boolean>
    val isTermsVisible: z_2<Boolean>
    val selectedSuggestionIndex: z_2<Int>
    val isPaymentAllowed: z_2<Boolean>
    val topUpState: z_2<Availability>
    val onAmountValidationChanged: z_2<Boolean>
    val fiscalData: z_2<FiscalData>
    val isCashbackVisible: z_2<Boolean>
    val isPromoVisible: z_2<Boolean>
}
