/*
 * Turns a payment operation response into OperationView, a display model with formatted, signed
 * text and icon choices, and lets that model be written to and read back from an Android Parcel.
 * Data flows one way: toView reads the nullable response, replaces missing values with empty
 * strings, empty lists or false, picks an ImageInfo by image type and a sign and color by whether
 * the category is Debit, then builds the model. Parceling is symmetric: writeToParcel and
 * Creator.createFromParcel handle the same fields in the same order and hand nested objects to
 * their own writeToParcel or CREATOR, so any field change must be made in both places.
 */
package ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import kotlin.ULong
import app.datetime.DateFormatter
import app.config.DesignSystem
import ru.altavan.data_payment.api.entity.PaymentOperationsResponse
import ru.altavan.data_payment.api.entity.PaymentOperationsResponse.OperationCategory
import ru.altavan.data_payment.api.entity.PaymentOperationsResponse.OperationImageType

/**
 * Display-ready form of one operation: every text field is already formatted and non-null, so an
 * empty string stands for absent data. Only the two dates, the receipt id and the two nested
 * optional objects stay nullable.
 */
data class OperationView(
	val imageInfo: ImageInfo,
	val operationName: String,
	val operationDescription: String,
	val operationEndTime: String,
	val createDateTime: Date?,
	val bonusesAvailableUntil: Date?,
	val sumFiat: String,
	val sumBonuses: String,
	val holdGap: String,
	val detailDescription: String,
	val sumColorValue: ULong,
	val isCurrentDay: Boolean,
	val isMinutePassOperation: Boolean,
	val newReceiptId: String?,
	/* Дополнительная информация */
	val info: List<OperationDetailInfo>,
	val isDetailInfoEnabled: Boolean,
	/* Данные для генерации QR-кода */
	val qrCodeView: QrCodeView?,
	val detailsDescriptionImageInfo: DetailsDescriptionImageInfo?
) : Parcelable {

	companion object {
		/**
		 * JvmField exposes CREATOR as a static field of OperationView, which is where Android's
		 * Parcelable machinery looks for it; without it the field would stay inside the companion
		 * object and unparcelling would fail. No Kotlin code reads it, hence the suppression.
		 */
		@Suppress("Unused")
		@JvmField
		val CREATOR: Parcelable.Creator<OperationView> = OperationView.Creator()
	}

	class Creator : Parcelable.Creator<OperationView> {

		/**
		 * Reads fields in exactly the order writeToParcel wrote them. A Parcel carries no field
		 * names, so reordering either side shifts every later read. The !! on the non-null strings
		 * holds because writeToParcel only writes those from non-null properties.
		 */
		override fun createFromParcel(parcel: Parcel): OperationView {
			// ImageInfo is read first with no presence flag because writeToParcel always writes
			// it. For the two nullable nested objects at the end, a flag int is read first and
			// their creator runs only when it is non-zero.
			return OperationView(
				imageInfo = ImageInfo.CREATOR.createFromParcel(parcel),
				operationName = parcel.readString()!!,
				operationDescription = parcel.readString()!!,
				operationEndTime = parcel.readString()!!,
				createDateTime = parcel.readSerializable() as Date?,
				bonusesAvailableUntil = parcel.readSerializable() as Date?,
				sumFiat = parcel.readString()!!,
				sumBonuses = parcel.readString()!!,
				holdGap = parcel.readString()!!,
				detailDescription = parcel.readString()!!,
				sumColorValue = parcel.readLong().toULong(),
				isCurrentDay = parcel.readInt() != 0,
				isMinutePassOperation = parcel.readInt() != 0,
				newReceiptId = parcel.readString(),
				info = List(parcel.readInt()) {
					// List(n) runs this n times in index order, so items come back in the order
					// info.forEach wrote them. A count of zero yields an empty list.
					OperationDetailInfo.CREATOR.createFromParcel(parcel)
				},
				isDetailInfoEnabled = parcel.readInt() != 0,
				qrCodeView = if (parcel.readInt() != 0) QrCodeView.CREATOR.createFromParcel(parcel) else null,
				detailsDescriptionImageInfo = if (parcel.readInt() != 0) DetailsDescriptionImageInfo.CREATOR
					.createFromParcel(parcel) else null
			)
		}

		override fun newArray(size: Int): Array<OperationView?> {
			return arrayOfNulls(size)
		}
	}

	/**
	 * Zero tells Android that the parcel holds no file descriptors.
	 */
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		with(parcel) {
			imageInfo.writeToParcel(parcel, flags)
			writeString(operationName)
			writeString(operationDescription)
			writeString(operationEndTime)
			// writeSerializable accepts null and readSerializable returns null for it, so the
			// nullable dates need no separate presence flag, unlike the nested objects below.
			writeSerializable(createDateTime)
			writeSerializable(bonusesAvailableUntil)
			writeString(sumFiat)
			writeString(sumBonuses)
			writeString(holdGap)
			writeString(detailDescription)
			// ULong to Long keeps the same 64 bits, and the reader's toULong reverses it:
			// ULong.MAX_VALUE is written as -1L and read back as ULong.MAX_VALUE.
			writeLong(sumColorValue.toLong())
			// Booleans are written as 1 or 0, and the reader treats any non-zero int as true.
			writeInt(if (isCurrentDay) 1 else 0)
			writeInt(if (isMinutePassOperation) 1 else 0)
			writeString(newReceiptId)
			// The count goes first so the reader knows how many items follow.
			writeInt(info.size)
			info.forEach { info ->
				info.writeToParcel(this, flags)
			}
			writeInt(if (isDetailInfoEnabled) 1 else 0)
			// A 1/0 presence flag comes before each nullable nested object. On 0 nothing else is
			// written for it, which matches the reader skipping that creator.
			if (qrCodeView != null) {
				writeInt(1)
				qrCodeView.writeToParcel(parcel, flags)
			} else {
				writeInt(0)
			}
			if (detailsDescriptionImageInfo != null) {
				writeInt(1)
				detailsDescriptionImageInfo.writeToParcel(parcel, flags)
			} else {
				writeInt(0)
			}
		}
	}
}

fun PaymentOperationsResponse.toView(): OperationView {
    // Every category other than Debit, including a null category, counts as not debit, so its
    // amounts get the minus sign and the negative color.
    val isDebit = operationCategory == OperationCategory.Debit
    // If getFormattedValue returns "100", a debit yields "+100" and any other category "−100",
    // using the typographic minus sign rather than a hyphen. A null sum yields "" with no sign.
    val sumFiatString = sumFiat?.getFormattedValue()?.let { if (isDebit) "+$it" else "−$it" }.orEmpty()
    // Bonuses are signed the same way but formatted through formatForDisplay.
    val sumBonusesString = sumBonuses?.formatForDisplay()?.let { if (isDebit) "+$it" else "−$it" }.orEmpty()
    // A debit takes the summary positive color and anything else the negative one. Only the raw
    // value is kept, in sumColorValue.
    val sumRedColor = if (isDebit) DesignSystem.colors.summary.positive else DesignSystem.colors.summary.negative

    // Used when the image type is missing or not recognised
    val defaultImage = if (isDebit) ImageInfo(DesignSystem.spacing.icons.common.debit, listOf(
        DesignSystem.colors.neutral.primary), DesignSystem.colors.background.secondary)
    else ImageInfo(DesignSystem.spacing.icons.common.credit, listOf(
        DesignSystem.colors.neutral.primary), DesignSystem.colors.background.secondary)

    // This when is an expression with no else, so it must cover every OperationImageType constant
    // plus null. Adding a constant therefore won't compile until a branch exists here. Payment
    // method and bank logos pass a null background, while tinted icons pass a background color.
    val image = when(imageType) {
        OperationImageType.PaymentScooter -> ImageInfo(DesignSystem.spacing.icons.common.scooter, listOf(
            DesignSystem.colors.accent.primary), DesignSystem.colors.background.primary)
        OperationImageType.PaymentBike -> ImageInfo(DesignSystem.spacing.icons.common.bike, listOf(
            DesignSystem.colors.accent.primary), DesignSystem.colors.background.primary)
        OperationImageType.PaymentPowerbank -> ImageInfo(DesignSystem.spacing.icons.wallet.powerbank, listOf(
            DesignSystem.colors.accent.primary), DesignSystem.colors.background.primary)
        // Debt reuses the scooter icon and differs from PaymentScooter only by its accent color.
        OperationImageType.Debt -> ImageInfo(DesignSystem.spacing.icons.common.scooter, listOf(
            DesignSystem.colors.accent.debt), DesignSystem.colors.background.primary)
        OperationImageType.SolteTia -> ImageInfo(DesignSystem.spacing.subscriptions.solteTia, listOf(
            DesignSystem.colors.brand.solteTia.primary), DesignSystem.colors.background.primary)
        OperationImageType.SubscriptionCity -> ImageInfo(DesignSystem.spacing.subscriptions.city, listOf(
            DesignSystem.colors.neutral.primary), DesignSystem.colors.background.primary)
        OperationImageType.SubscriptionPlus -> ImageInfo(DesignSystem.spacing.subscriptions.plus, listOf(
            DesignSystem.colors.brand.plus.primary), DesignSystem.colors.background.primary)
        // CreditFromUnknown and DebitFromUnknown build the same ImageInfo as defaultImage does for
        // credit and debit. They choose by image type, though, not by operation category.
        OperationImageType.CreditFromUnknown -> ImageInfo(DesignSystem.spacing.icons.common.credit, listOf(
            DesignSystem.colors.neutral.primary), DesignSystem.colors.background.secondary)
        OperationImageType.MasterCard -> ImageInfo(DesignSystem.spacing.paymentMethods.masterCard, listOf(
            DesignSystem.colors.neutral.primary), null)
        OperationImageType.Visa -> ImageInfo(DesignSystem.spacing.paymentMethods.visa, listOf(
            DesignSystem.colors.neutral.primary), null)
        OperationImageType.Mir -> ImageInfo(DesignSystem.spacing.paymentMethods.mir, listOf(
            DesignSystem.colors.neutral.primary), null)
        OperationImageType.UZCard -> ImageInfo(DesignSystem.spacing.paymentMethods.uzCard, listOf(
            DesignSystem.colors.neutral.primary), null)
        OperationImageType.HUMO -> ImageInfo(DesignSystem.spacing.paymentMethods.humo, listOf(
            DesignSystem.colors.neutral.primary), null)
        OperationImageType.Kaspi -> ImageInfo(DesignSystem.spacing.paymentMethods.kaspi, listOf(
            DesignSystem.colors.neutral.primary), null)
        OperationImageType.UrentBonus -> ImageInfo(DesignSystem.spacing.icons.wallet.bonus, listOf(
            DesignSystem.colors.accent.primary), DesignSystem.colors.background.primary)
        OperationImageType.DebitCashback -> ImageInfo(DesignSystem.spacing.icons.wallet.bonus, listOf(
            DesignSystem.colors.accent.primary), DesignSystem.colors.background.primary)
        OperationImageType.MtsCashback -> ImageInfo(DesignSystem.spacing.cashback.mts, listOf(
            DesignSystem.colors.brand.mts.primary), DesignSystem.colors.background.primary)
        OperationImageType.DebitFromUnknown -> ImageInfo(DesignSystem.spacing.icons.common.debit, listOf(
            DesignSystem.colors.neutral.primary), DesignSystem.colors.background.secondary)
        OperationImageType.SberPay -> ImageInfo(DesignSystem.spacing.paymentMethods.sberPay, listOf(
            DesignSystem.colors.neutral.primary), null)
        OperationImageType.Sbp -> ImageInfo(DesignSystem.spacing.paymentMethods.sbp, listOf(
            DesignSystem.colors.neutral.primary), null)
        OperationImageType.UnknownCard -> ImageInfo(DesignSystem.spacing.paymentMethods.unknownCard, listOf(
            DesignSystem.colors.neutral.primary), null)
        OperationImageType.PIX -> ImageInfo(DesignSystem.spacing.paymentMethods.pix, listOf(
            DesignSystem.colors.neutral.primary), null)
        OperationImageType.QPay -> ImageInfo(DesignSystem.spacing.paymentMethods.qPay, listOf(
            DesignSystem.colors.neutral.primary), null)
        OperationImageType.TinkoffPay -> ImageInfo(DesignSystem.spacing.paymentMethods.tinkoffPay, listOf(
            DesignSystem.colors.neutral.primary), null)
        OperationImageType.Payme -> ImageInfo(DesignSystem.spacing.paymentMethods.payme, listOf(
            DesignSystem.colors.neutral.primary), null)
        OperationImageType.Sberbank -> ImageInfo(DesignSystem.spacing.banks.sberbank, listOf(
            DesignSystem.colors.neutral.primary), null)
        OperationImageType.Tinkoff -> ImageInfo(DesignSystem.spacing.banks.tinkoff, listOf(
            DesignSystem.colors.neutral.primary), null)
        OperationImageType.AlphaBank -> ImageInfo(DesignSystem.spacing.banks.alphaBank, listOf(
            DesignSystem.colors.neutral.primary), null)
        OperationImageType.VTB -> ImageInfo(DesignSystem.spacing.banks.vtb, listOf(
            DesignSystem.colors.neutral.primary), null)
        OperationImageType.Raiffeisen -> ImageInfo(DesignSystem.spacing.banks.raiffeisen, listOf(
            DesignSystem.colors.neutral.primary), null)
        OperationImageType.Ozon -> ImageInfo(DesignSystem.spacing.banks.ozon, listOf(
            DesignSystem.colors.neutral.primary), null)
        OperationImageType.MtsBank -> ImageInfo(DesignSystem.spacing.banks.mtsBank, listOf(
            DesignSystem.colors.neutral.primary), null)
        OperationImageType.GazpromBank -> ImageInfo(DesignSystem.spacing.banks.gazpromBank, listOf(
            DesignSystem.colors.neutral.primary), null)
        OperationImageType.Sovkombank -> ImageInfo(DesignSystem.spacing.banks.sovkombank, listOf(
            DesignSystem.colors.neutral.primary), null)
        OperationImageType.YandexPay -> ImageInfo(DesignSystem.spacing.banks.yandexPay, listOf(
            DesignSystem.colors.neutral.primary), null)
        OperationImageType.SubscriptionBoost -> ImageInfo(DesignSystem.spacing.subscriptions.boost, listOf(
            DesignSystem.colors.accent.primary), null)
        // ProlongateSubscription shows the same icon and colors as SubscriptionCity.
        OperationImageType.ProlongateSubscription -> ImageInfo(DesignSystem.spacing.subscriptions.city, listOf(
            DesignSystem.colors.neutral.primary), DesignSystem.colors.background.primary)
        OperationImageType.DebitFromInvitedFriend -> ImageInfo(DesignSystem.spacing.referral.invitedFriend, listOf(
            DesignSystem.colors.accent.primary), DesignSystem.colors.background.primary)
        OperationImageType.Bepaid -> ImageInfo(DesignSystem.spacing.paymentMethods.bepaid, listOf(
            DesignSystem.colors.neutral.primary), null)
        OperationImageType.Cylalio -> ImageInfo(DesignSystem.spacing.paymentMethods.cylalio, listOf(
            DesignSystem.colors.neutral.primary), null)
        OperationImageType.BurnBonuses -> ImageInfo(DesignSystem.spacing.icons.wallet.burnBonuses, listOf(
            DesignSystem.colors.accent.burnBonuses), DesignSystem.colors.background.primary)
        OperationImageType.MinutePass -> ImageInfo(DesignSystem.spacing.icons.common.minutePass, listOf(
            DesignSystem.colors.accent.primary), DesignSystem.colors.background.primary)
        // This is the only branch whose color list is built from gradient stops, so it can hold
        // more than one color. It passes the .value of the stops and the background, where the
        // other branches pass the color objects.
        OperationImageType.SubscriptionBrabeRo -> ImageInfo(DesignSystem.spacing.subscriptions.brabeRo, DesignSystem.colors.gradients.brabeRo.stops.map { it.value }, DesignSystem.colors.background.primary.value)
        OperationImageType.MtsMinutes -> ImageInfo(DesignSystem.spacing.icons.mts.minutes, listOf(
            DesignSystem.colors.brand.mts.primary), DesignSystem.colors.background.primary)
        OperationImageType.MtsCoin ->  ImageInfo(DesignSystem.spacing.paymentMethods.mtsCoin, listOf(
            DesignSystem.colors.neutral.primary), null)
        // Unknown and a missing image type both fall back to defaultImage, chosen by debit or not.
        OperationImageType.Unknown, null -> defaultImage
    }

    // Only BoostLogo has a details image; a null type gives none.
    val detailsImage = when(detailImageType) {
        PaymentOperationsResponse.DetailImageType.BoostLogo -> DetailsDescriptionImageInfo(DesignSystem.spacing.subscriptions.boostLogo,
            DesignSystem.shapes.detailImage.boostLogo.value)
        null -> null
    }

    // isCurrentDay compares DateFormatter.getDay of the creation date with that of Date() at the
    // moment toView runs, so the flag is fixed from then on; a null creation date gives false.
    // isMinutePassOperation depends on the image type alone. Null info titles and subtitles become
    // empty strings, and a null details flag means details cannot be opened.
    return OperationView(
        imageInfo = image,
        operationName = operationName.orEmpty(),
        operationDescription = operationDescription.orEmpty(),
        operationEndTime = operationEndTime.orEmpty(),
        createDateTime = createDateTime,
        bonusesAvailableUntil = bonusesAvailableUntil,
        sumFiat = sumFiatString,
        sumBonuses = sumBonusesString,
        holdGap = holdGap?.getFormattedValue().orEmpty(),
        detailDescription = detailDescription.orEmpty(),
        sumColorValue = sumRedColor.value,
        isCurrentDay = createDateTime?.let { DateFormatter.getDay(it) == DateFormatter.getDay(Date()) } ?: false,
        isMinutePassOperation = imageType == OperationImageType.MinutePass,
        newReceiptId = newReceiptId,
        info = info?.map { OperationDetailInfo(title = it.title.orEmpty(), subtitle = it.subtitle.orEmpty()) }.orEmpty(),
        isDetailInfoEnabled = couldOpenWindowWithDetails ?: false,
        qrCodeView = qrData?.let {
            // A QR view is built only when qrData exists and has a code. A null code drops the
            // whole QR block even if a title or info are present, while a missing title, info list
            // or item field becomes empty.
            if (it.code != null) {
                QrCodeView(
                    it.title.orEmpty(),
                    it.code.orEmpty(),
                    it.info?.map { qrCodeInfoItem ->
                        QrCodeInfoItem(
                            title = qrCodeInfoItem.title.orEmpty(),
                            description = qrCodeInfoItem.description.orEmpty()
                        )
                    }.orEmpty()
                )
            } else null
        },
        detailsDescriptionImageInfo = detailsImage,
    )
}
