package app.mapping

import app.payment.icon.IconInfo
import icon.IconType
import app.payment.method.OperationStatus
import app.payment.method.PaymentSuccessResult
import app.subscription3.CardInfoResponse
import app.subscription3.DisplayInfoResponse
import app.subscription3.ScheduleItemResponse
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
        orderDate = operationDate,
        operationId = paymentId,
        referenceId = processingId,
        status = OperationStatus.fromStatus(status),
        pollingInterval = retryMillis?.toLong(),
    )

/**
 * [CardInfoResponse] → [PaymentInfoResult] + [DisplayInfo].
 */
fun CardInfoResponse.toPaymentInfoResult(): PaymentInfoResult =
    PaymentInfoResult(
        successData = result?.toAddress(),
        displayData = displayInfo?.toDisplayInfo(),
    )

/**
 * scheduleItems stays null, not empty, when subscriptionSchedule is missing.
 */
private fun DisplayInfoResponse.toDisplayInfo(): DisplayInfo =
    DisplayInfo(
        scheduleItems = subscriptionSchedule?.map { it.toScheduleItem() },
        textLines = descriptions,
        statusIcon = notice?.let {
            // The icon type is passed without lowercasing, unlike the offer mapper in
            // InvoiceMapper.
            IconInfo(
                iconType = IconType.fromString(it.iconType),
                messages = it.descriptions,
            )
        },
    )

/**
 * The schedule status is resolved from iconType, not from a status field.
 */
private fun ScheduleItemResponse.toScheduleItem(): ScheduleItem =
    ScheduleItem(
        statusType = ScheduleStatus.fromValue(iconType),
        label = title,
        subLabel = subtitle,
        amount = value,
        percentage = cashbackValue,
    )
