/*
 * Serializable bundle of optional commission items and a required MessageLink reference.
 */
package app.sbp.model

import app.payment.method.MessageLink
import java.io.Serializable

class PaymentMandatoryInfo(val commissionInfo: List<CommissionItem>?, val reference: MessageLink) : Serializable
