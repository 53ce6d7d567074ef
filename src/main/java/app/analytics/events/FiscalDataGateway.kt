/*
 * Contract for reading fiscal data and for updating its phone, email or check type, or replacing
 * the whole record.
 */
package app.analytics.events

import app.payment.model.FiscalData
import app.payment.model.FiscalType

interface FiscalDataGateway {
  fun getFiscalData(): FiscalData
  fun setFiscalPhone(phone: String)
  fun setFiscalEmail(email: String)
  fun setFiscalCheckType(checkType: FiscalType)
  fun updateFiscalData(fiscalData: FiscalData)
}
