/*
 * Describes the variants of a rent-end dialog. Each subclass passes fixed resource ids to the base
 * constructor: title, description, optional image, optional OK button, cancel button, plus shadow
 * elevation and corner size. Its own properties carry the data the dialog shows. Each variant
 * parcels itself by hand: writeToParcel writes its properties and the matching CREATOR reads them
 * back in the same order, so the two must change together. Only InRestrictedParkingZone and
 * FogZone set an image and nonzero shadow values. Only those two and OutsideParkingZone leave
 * okButtonId null.
 */
package ru.altavan.feature_rent_end_api

import android.os.Parcel
import android.os.Parcelable

import resources.Drawables
import resources.Strings

/**
 * The base class writes none of its fields to the Parcel, so after unparcelling these ids are
 * rebuilt by each subclass constructor from its own properties.
 */
sealed class RentEndDialogType(
    val titleId: Int,
    val descriptionId: Int,
    val imageId: Int?,
    val okButtonId: Int?,
    val cancelButtonId: Int,
    val shadowElevation: Int = 0,
    val shadowCornerSize: Int = 0
) : Parcelable {

    /**
     * Only minutes is parcelled and compared by the data class equals; the inherited ids are the
     * same for every instance.
     */
    data class OnOneHour(val minutes: Long) : RentEndDialogType(
        titleId = Strings.endRentTitle,
        descriptionId = Strings.oneHourDescription,
        imageId = null,
        okButtonId = Strings.endRentOk,
        cancelButtonId = Strings.endRentCancel
    ) {
        class OnOneHourCreator : Parcelable.Creator<OnOneHour> {
            override fun createFromParcel(parcel: Parcel): OnOneHour = OnOneHour(
                minutes = parcel.readLong()
            )

            override fun newArray(size: Int): Array<OnOneHour?> = arrayOfNulls(size)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeLong(minutes)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = OnOneHourCreator()
        }
    }

    data class WhileNotDischarged(
        val charge: Int,
        val remainHours: Int,
        val remainMinutes: Int
    ) : RentEndDialogType(
        titleId = Strings.endRentTitle,
        descriptionId = Strings.notDischargedDescription,
        imageId = null,
        okButtonId = Strings.endRentOk,
        cancelButtonId = Strings.endRentCancel
    ) {
        class WhileNotDischargedCreator : Parcelable.Creator<WhileNotDischarged> {
            /**
             * Reads the three ints in the order writeToParcel wrote them: charge, remainHours,
             * remainMinutes. Because all are Int, changing the order on one side only would
             * silently mix the values instead of failing.
             */
            override fun createFromParcel(parcel: Parcel): WhileNotDischarged =
                WhileNotDischarged(
                    charge = parcel.readInt(),
                    remainHours = parcel.readInt(),
                    remainMinutes = parcel.readInt()
                )

            override fun newArray(size: Int): Array<WhileNotDischarged?> = arrayOfNulls(size)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeInt(charge)
            writeInt(remainHours)
            writeInt(remainMinutes)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = WhileNotDischargedCreator()
        }
    }

    data class NearParking(val fine: String) : RentEndDialogType(
        titleId = Strings.nearParkingTitle,
        descriptionId = Strings.nearParkingDescription,
        imageId = null,
        okButtonId = Strings.nearParkingOk,
        cancelButtonId = Strings.nearParkingCancel
    ) {
        class NearParkingCreator : Parcelable.Creator<NearParking> {
            /**
             * The !! throws if the Parcel holds a null string. writeToParcel writes the non-null
             * fine, so a Parcel written by this class yields a value.
             */
            override fun createFromParcel(parcel: Parcel): NearParking = NearParking(
                fine = parcel.readString()!!
            )

            override fun newArray(size: Int): Array<NearParking?> = arrayOfNulls(size)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(fine)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = NearParkingCreator()
        }
    }

    /**
     * titleId is chosen from isScooter at construction: true selects the scooter title, false the
     * bike title. The description, image and cancel button are the same either way.
     */
    data class InRestrictedParkingZone(val isScooter: Boolean) : RentEndDialogType(
        titleId = if (isScooter) Strings.restrictedZoneScooterTitle else Strings.restrictedZoneBikeTitle,
        descriptionId = Strings.restrictedZoneDescription,
        imageId = Drawables.restrictedZoneImage,
        okButtonId = null,
        cancelButtonId = Strings.zoneCancel,
        shadowElevation = 10,
        shadowCornerSize = 50
    ) {
        class InRestrictedParkingZoneCreator : Parcelable.Creator<InRestrictedParkingZone> {
            /**
             * isScooter travels as an int, and any nonzero value reads back as true.
             */
            override fun createFromParcel(parcel: Parcel): InRestrictedParkingZone =
                InRestrictedParkingZone(
                    isScooter = parcel.readInt() != 0
                )

            override fun newArray(size: Int): Array<InRestrictedParkingZone?> = arrayOfNulls(size)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeInt(if (isScooter) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = InRestrictedParkingZoneCreator()
        }
    }

    /**
     * A singleton with no properties; every unparcelled FogZone is this same instance.
     */
    object FogZone : RentEndDialogType(
        titleId = Strings.fogZoneTitle,
        descriptionId = Strings.fogZoneDescription,
        imageId = Drawables.fogZoneImage,
        okButtonId = null,
        cancelButtonId = Strings.fogZoneCancel,
        shadowElevation = 10,
        shadowCornerSize = 8
    ) {
        class FogZoneCreator : Parcelable.Creator<FogZone> {
            /**
             * The int written by writeToParcel is read and discarded to keep the Parcel position
             * in step. Returning the singleton means identity comparison with FogZone still holds
             * after a round trip.
             */
            override fun createFromParcel(parcel: Parcel): FogZone {
                parcel.readInt()
                return FogZone
            }
            override fun newArray(size: Int): Array<FogZone?> = arrayOfNulls(size)
        }
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run { writeInt(1) }
        override fun describeContents(): Int = 0

        @JvmField
        val CREATOR: FogZoneCreator = FogZoneCreator()
    }

    /**
     * Here isScooter picks the description rather than the title: true selects the scooter
     * description, false the bike one.
     */
    data class OutsideParkingZone(val isScooter: Boolean) : RentEndDialogType(
        titleId = Strings.outsideZoneTitle,
        descriptionId = if (isScooter) Strings.outsideZoneScooterDescription else Strings.outsideZoneBikeDescription,
        imageId = null,
        okButtonId = null,
        cancelButtonId = Strings.zoneCancel
    ) {
        class OutsideParkingZoneCreator : Parcelable.Creator<OutsideParkingZone> {
            override fun createFromParcel(parcel: Parcel): OutsideParkingZone = OutsideParkingZone(
                isScooter = parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<OutsideParkingZone?> = arrayOfNulls(size)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeInt(if (isScooter) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = OutsideParkingZoneCreator()
        }
    }
}
