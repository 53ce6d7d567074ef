/*
 * Pairs a nullable ChallengeRequest, confirm, with a nullable PaymentSuccessResult, result; both
 * may be null.
 */
package threeds.challenge

import app.payment.method.PaymentSuccessResult

class ThreeDsResult(
    val confirm: ChallengeRequest?,
    val result: PaymentSuccessResult?
)
