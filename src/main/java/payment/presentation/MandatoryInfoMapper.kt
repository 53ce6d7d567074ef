/*
 * Declares mapping of an optional user message to commission info.
 */
package payment.presentation

import app.payment.method.UserMessage
import app.payment.model3.CommissionInfo

interface MandatoryInfoMapper {

    fun map(mandatoryInfo: UserMessage?): CommissionInfo
}
