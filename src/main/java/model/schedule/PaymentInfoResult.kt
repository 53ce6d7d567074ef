package model.schedule

import app.payment.method.PaymentSuccessResult

/**
 * Pairs an optional payment success result with optional display info.
 */
class PaymentInfoResult(
    val result: PaymentSuccessResult?,
    val displayInfo: DisplayInfo?
)
