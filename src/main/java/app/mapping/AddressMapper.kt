/*
 * Converts payment operation and card-info responses into SDK result models. toAddress is the
 * shared operation-result mapper, which the card, request and result mappers also call.
 * toPaymentInfoResult reuses toAddress for the result and passes the display block to
 * toDisplayInfo, which maps each schedule entry through toScheduleItem. Nullable nested blocks
 * stay null instead of becoming empty objects.
 */
package app.mapping

import icon.IconInfo
import icon.IconType
import app.payment.method.OperationStatus
import app.payment.method.PaymentSuccessResult
import app.subscription3.CardInfoResponse
import app.subscription3.DisplayInfo as DisplayInfoResponse
import app.subscription3.ScheduleItem as ScheduleItemResponse
import model.schedule.DisplayInfo
import model.schedule.PaymentInfoResult
import model.schedule.ScheduleItem
import model.schedule.ScheduleStatus
import payment.models.PaymentOperation

/**
 * [PaymentOperation] → [PaymentSuccessResult].
 */
fun PaymentOperation.toAddress(): PaymentSuccessResult =
    PaymentSuccessResult(
        operationDate = operationDate,
        paymentId = paymentId,
        processingId = processingId,
        status = OperationStatus.fromStatus(status),
        retryMillis = retryMillis?.toLong(),
    )

/**
 * [CardInfoResponse] → [PaymentInfoResult] + [DisplayInfo].
 */
fun CardInfoResponse.toPaymentInfoResult(): PaymentInfoResult =
    PaymentInfoResult(
        result = result?.toAddress(),
        displayInfo = displayInfo?.toDisplayInfo(),
    )

/**
 * Schedule entries keep their order, and a null schedule stays null rather than becoming an empty
 * list.
 */
private fun DisplayInfoResponse.toDisplayInfo(): DisplayInfo =
    DisplayInfo(
        schedule = subscriptionSchedule?.map { it.toScheduleItem() },
        descriptions = descriptions,
        notice = notice?.let {
            // The icon type string goes to IconType.fromString as it is, without the lowercasing
            // that the invoice mapper applies.
            IconInfo(
                iconType = IconType.fromString(it.iconType),
                descriptions = it.descriptions,
            )
        },
    )

private fun ScheduleItemResponse.toScheduleItem(): ScheduleItem =
    ScheduleItem(
        iconType = ScheduleStatus.fromValue(iconType),
        title = title,
        subtitle = subtitle,
        value = value,
        cashbackValue = cashbackValue,
    )
