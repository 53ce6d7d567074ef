package ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import kotlin.ULong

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
		@Suppress("Unused")
		@JvmField
		val CREATOR: Parcelable.Creator<OperationView> = OperationView.Creator()
	}

	class Creator : Parcelable.Creator<OperationView> {

		/**
		 * readString()!! throws if a null string is read. These fields are non-null, so
		 * writeToParcel never writes null for them.
		 */
		override fun createFromParcel(parcel: Parcel): OperationView {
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

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Field order here must match createFromParcel exactly. The parcel carries no field names, so
	 * reordering or adding a field on one side shifts every later read.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		with(parcel) {
			imageInfo.writeToParcel(parcel, flags)
			writeString(operationName)
			writeString(operationDescription)
			writeString(operationEndTime)
			writeSerializable(createDateTime)
			writeSerializable(bonusesAvailableUntil)
			writeString(sumFiat)
			writeString(sumBonuses)
			writeString(holdGap)
			writeString(detailDescription)
			// ULong travels as its Long bit pattern, so a value above Long.MAX_VALUE is negative
			// in the parcel and comes back unchanged after toULong().
			writeLong(sumColorValue.toLong())
			writeInt(if (isCurrentDay) 1 else 0)
			writeInt(if (isMinutePassOperation) 1 else 0)
			writeString(newReceiptId)
			// The count goes first so the reader knows how many items follow. An empty list writes
			// only 0.
			writeInt(info.size)
			info.forEach { info ->
				info.writeToParcel(this, flags)
			}
			writeInt(if (isDetailInfoEnabled) 1 else 0)
			// A 1/0 presence flag comes before each nullable nested object, and the reader checks
			// it before calling that type's CREATOR.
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
