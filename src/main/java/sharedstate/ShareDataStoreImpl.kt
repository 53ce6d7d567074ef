/*
 * Keeps payment state in memory and derives the auth flow from it. Assigning initOptions or
 * serviceOptions reruns updateFlowState, and so do resetState and clearAll. updateFlowState picks
 * token auth, profile auth or none from serviceOptions, paymentAvailable and the profile.
 * pelneNiaFlowData, cardInfo and sessionId read through the current sharedData, so replacing it
 * changes what they return.
 */
package sharedstate

import app.payment.core.PayError
import app.payment.flow.PelneNiaFlowData
import app.payment.model.InternalInitOptions
import app.payment.model.SharedData
import app.payment.model.UserAuth
import app.payment.model3.ProfileDescriptionInfo
import app.payment.model4.MiniWidgetInitOptions
import app.payment.model4.MtsPayInitOptions
import app.payment.model4.RefillServiceOptions
import app.payment.payer.PayerData
import app.ui.getSdkId
import ru.telvolin.paysdk.PaySdk

class ShareDataStoreImpl : ShareDataStore {

  /**
   * Replacing sharedData doesn't rerun updateFlowState, so the new object keeps whatever authFlow
   * it arrived with.
   */
  override var sharedData = SharedData()
    set(value) {
      field = value

      value.refillServiceOptions
        ?.let {
          serviceOptions.getRefillOptions()
        }
    }

  override var payError: PayError? = null
    private set

  private var paymentAvailable = false
  override var initOptions = InternalInitOptions()
    set(value) {
      field = value
      updateFlowState()
    }

  override var serviceOptions = MtsPayInitOptions()
    set(value) {
      field = value
      updateFlowState()
    }

  override var paymentParams = MiniWidgetInitOptions()
    private set

  override fun setPayError(mtsPayError: PayError) {
    payError = mtsPayError
  }

  override fun setProfile(profile: ProfileDescriptionInfo) {
    sharedData.profileDescriptionInfo = profile
  }

  /**
   * Payer data from paymentInfo wins over simpleRefillInit; null when neither has any.
   */
  override val cardInfo: PayerData?
    get() {
      val transactionStatus = sharedData.paymentInfo
      if (transactionStatus?.payerData != null) {
        return transactionStatus.payerData
      }

      val simpleRefillInit = sharedData.simpleRefillInit
      if (simpleRefillInit?.payerData != null) {
        return simpleRefillInit.payerData
      }

      return null
    }

  override var pelneNiaFlowData: PelneNiaFlowData?
    get() = sharedData.pelneNiaFlowData
    set(value) {
      sharedData.pelneNiaFlowData = value
    }

  override fun setRefillServiceOptions(refillServiceOptions: RefillServiceOptions) {
    sharedData.refillServiceOptions = refillServiceOptions
    serviceOptions.getRefillOptions()
  }

  override fun clearError() {
    payError = null
  }

  override fun resetState() {
    sharedData = SharedData()
    payError = null
    updateFlowState()
  }

  /**
   * A non-empty ssoTokenId always gives TokenAuth. Otherwise the SDK session is reset, and
   * ProfileAuth is chosen only while payment is available and no profile is loaded. For example,
   * payment available with a profile already set gives null.
   */
  override fun updateFlowState() {
    val tokenId = serviceOptions.ssoTokenId
    if (tokenId.isNullOrEmpty().not()) {
      sharedData.authFlow = UserAuth.TokenAuth(token = serviceOptions.ssoTokenId)
    } else {
      PaySdk.apiHolder.resetSession()
      if (paymentAvailable && sharedData.profileDescriptionInfo == null) {
        val accessToken = sharedData.preAuthInfo
        sharedData.authFlow = UserAuth.ProfileAuth(sdkId = getSdkId())
      } else {
        sharedData.authFlow = null
      }
    }
  }

  /**
   * Doesn't recompute the auth flow; the new flag takes effect at the next updateFlowState call.
   */
  override fun setPaymentAvailable(isAvailable: Boolean) {
    paymentAvailable = isAvailable
  }

  /**
   * Each options assignment already triggers updateFlowState through its setter; the final call
   * runs after paymentParams and payError are also reset.
   */
  fun clearAll() {
    sharedData = SharedData()
    serviceOptions = MtsPayInitOptions()
    initOptions = InternalInitOptions()
    paymentParams = MiniWidgetInitOptions()
    payError = null
    updateFlowState()
  }

  /**
   * The first non-null id wins, in this order: service options, simple refill, card registration,
   * init options. If only initOptions holds an id, that id is returned; if none does, the result
   * is an empty string.
   */
  override val sessionId: String
    get() {
      return serviceOptions.sessionOptions?.sessionId
        ?: sharedData.simpleRefillInit?.sessionId
        ?: sharedData.cardRegisterSessionInfo?.sessionId
        ?: initOptions.sessionId
        ?: ""
    }

  override fun clearPayment() {
    payError = null
    sharedData.paymentSuccessResult = null
  }
}
