/*
 * Declares shared payment state: init and service options, SharedData, and the last PayError. It
 * also declares derived card and session values and the operations that reset this state or
 * recompute the auth flow.
 */
package sharedstate

import app.payment.core.PayError
import app.payment.flow.PelneNiaFlowData
import app.payment.model.InternalInitOptions
import app.payment.model.SharedData
import app.payment.model3.ProfileDescriptionInfo
import app.payment.model4.MiniWidgetInitOptions
import app.payment.model4.MtsPayInitOptions
import app.payment.model4.RefillServiceOptions
import app.payment.payer.PayerData

interface ShareDataStore {

  val serviceOptions: MtsPayInitOptions
  var initOptions: InternalInitOptions
  var sharedData: SharedData

  val payError: PayError?
  val paymentParams: MiniWidgetInitOptions

  val cardInfo : PayerData?
  val sessionId: String

  fun setRefillServiceOptions(refillServiceOptions: RefillServiceOptions)
  fun setProfile(profile: ProfileDescriptionInfo)

  fun clearError()
  fun clearPayment()

  fun resetState()
  fun setPayError(mtsPayError: PayError)
  fun setPaymentAvailable(isAvailable: Boolean)
  fun updateFlowState()

  var pelneNiaFlowData: PelneNiaFlowData?
}
