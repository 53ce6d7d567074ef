/*
 * Describes each rent-end dialog variant as a fixed set of string and drawable resource ids, a
 * nullable image and ok-button id, and a shadow corner size. Variants with transport-dependent
 * text pick one id from TransportType when constructed, while the extra fields of the other
 * variants are carried alongside the ids. Being Parcelable, a variant can be passed whole in a
 * Bundle.
 */
package ru.altavan.feature_rent_end.api

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import ru.altavan.base_transport.api.entity.TransportType

/**
 * shadowCornerSize defaults to 0, so only FogZone (8) and InRestrictedParkingZone (50) set a
 * nonzero value.
 */
sealed class RentEndDialogType(
	@StringRes val titleId: Int,
	@StringRes val descriptionId: Int,
	@DrawableRes val imageId: Int?,
	@StringRes val okButtonId: Int?,
	@StringRes val cancelButtonId: Int,
	val shadowCornerSize: Int = 0
) : Parcelable {
	@Parcelize data object FogZone : RentEndDialogType(
		titleId = ResourceIds.fogZoneTitle,
		descriptionId = ResourceIds.fogZoneDescription,
		imageId = DrawableIds.fogZoneImage,
		okButtonId = null,
		cancelButtonId = ResourceIds.fogZoneCancel,
		shadowCornerSize = 8
	)

	@Parcelize data class InRestrictedParkingZone(
		val transportType: TransportType
	) : RentEndDialogType(
		titleId = when (transportType) {
			/**
			 * Bike, EBike and NA share the bike title; the when has no else branch, so adding a
			 * TransportType value fails compilation until it is mapped here.
			 */
			TransportType.Bike,
			TransportType.EBike,
			TransportType.NA -> ResourceIds.restrictedParkingTitleBike

			TransportType.Scooter -> ResourceIds.restrictedParkingTitleScooter
			TransportType.SnowScooter -> ResourceIds.restrictedParkingTitleSnowScooter
		},
		descriptionId = ResourceIds.restrictedParkingDescription,
		imageId = DrawableIds.restrictedParkingImage,
		okButtonId = null,
		cancelButtonId = ResourceIds.parkingZoneCancel,
		shadowCornerSize = 50
	)

	/**
	 * The fine string is carried as data only; none of the resource ids depend on it.
	 */
	@Parcelize data class NearParking(val fine: String) : RentEndDialogType(
		titleId = ResourceIds.nearParkingTitle,
		descriptionId = ResourceIds.nearParkingDescription,
		imageId = null,
		okButtonId = ResourceIds.nearParkingOk,
		cancelButtonId = ResourceIds.nearParkingCancel
	)

	@Parcelize data class OnOneHour(val minutes: Long) : RentEndDialogType(
		titleId = ResourceIds.rentEndWarningTitle,
		descriptionId = ResourceIds.onOneHourDescription,
		imageId = null,
		okButtonId = ResourceIds.rentEndWarningOk,
		cancelButtonId = ResourceIds.rentEndWarningCancel
	)

	@Parcelize data class OutsideParkingZone(
		val transportType: TransportType
	) : RentEndDialogType(
		titleId = ResourceIds.outsideParkingZoneTitle,
		descriptionId = when (transportType) {
			TransportType.Bike,
			TransportType.EBike,
			TransportType.NA -> ResourceIds.outsideParkingZoneDescriptionBike

			TransportType.Scooter -> ResourceIds.outsideParkingZoneDescriptionScooter
			TransportType.SnowScooter -> ResourceIds.outsideParkingZoneDescriptionSnowScooter
		},
		imageId = null,
		okButtonId = null,
		cancelButtonId = ResourceIds.parkingZoneCancel
	)

	/**
	 * Shares title and buttons with OnOneHour and differs only in description and its charge and
	 * remaining-time fields.
	 */
	@Parcelize data class WhileNotDischarged(
		val charge: Int,
		val remainHours: Int,
		val remainMinutes: Int
	) : RentEndDialogType(
		titleId = ResourceIds.rentEndWarningTitle,
		descriptionId = ResourceIds.whileNotDischargedDescription,
		imageId = null,
		okButtonId = ResourceIds.rentEndWarningOk,
		cancelButtonId = ResourceIds.rentEndWarningCancel
	)
}
