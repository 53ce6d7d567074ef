/*
 * Models a vehicle parsed from JSON, with Gson mapping each JSON key to a property through
 * SerializedName. The vehicle and its nested types are also Parcelable, so they can travel through
 * Android Parcels. Each type writes its fields in a fixed order in writeToParcel and reads them
 * back in that same order in its Parcel constructor, which its companion CREATOR calls. Most
 * nullable objects, enums, numbers and booleans are preceded by an int flag, 0 for null and 1 for
 * present, while strings, string lists and the Date rely on Parcel's own null handling.
 * VehicleResponse equality uses only the identifier, while the nested types compare every field.
 */
package ru.altavan.data_ordering.api.entity

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import com.google.gson.annotations.SerializedName
import ru.altavan.core_entities.ValueMoney

/**
 * The var properties (location and both zone lists) can be reassigned after parsing. Because
 * equals and hashCode read only identifier, such changes never alter a vehicle's equality or hash.
 * The JSON key "solteTia" maps to vehicleSolteTia and "modelImgUrl" maps to imgUrl, so the
 * property names differ from the wire names.
 */
data class VehicleResponse(
        @SerializedName("identifier")
        val identifier: String?,
        @SerializedName("location")
        var location: MapCoordinatesModel?,
        @SerializedName("modelId")
        val modelId: String?,
        @SerializedName("modelName")
        val modelName: String?,
        @SerializedName("type")
        val type: String?,
        @SerializedName("charge")
        val charge: ChargeResponse?,
        @SerializedName("state")
        val state: State?,
        @SerializedName("insideUseZones")
        var insideUseZones: List<String>?,
        @SerializedName("insideEndZones")
        var insideEndZones: List<String>?,
        @SerializedName("status")
        val status: ActivityStatus?,
        @SerializedName("solteTia")
        val vehicleSolteTia: VehicleSolteTia?,
        @SerializedName("customerSolteTia")
        val customerSolteTia: CustomerSolteTia?,
        @SerializedName("succeeded")
        val succeeded: Boolean?,
        @SerializedName("rate")
        val rate: Rate?,
        @SerializedName("modelImgUrl")
        val imgUrl: String?,
        @SerializedName("errors")
        val errors: List<ErrorVehicle>?
) : Parcelable {

    // Vehicles are compared by identifier only.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects null and any object of another class before the unchecked cast below.
        if (javaClass != other?.javaClass) return false

        other as VehicleResponse

        // Two vehicles whose identifiers are both null compare equal here.
        if (identifier != other.identifier) return false

        return true
    }

    override fun hashCode(): Int {
        // A null identifier hashes to 0, which matches equals treating all null identifiers as
        // equal. Since only identifier is read, an instance kept as a HashMap key or in a HashSet
        // stays findable after its location or zones are reassigned.
        return identifier?.hashCode() ?: 0
    }

    // Nullable values are preceded by a 0/1 presence flag.
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() == 0) null else MapCoordinatesModel.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else ChargeResponse.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else State.valueOf(parcel.readString()!!),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            if (parcel.readInt() == 0) null else ActivityStatus.valueOf(parcel.readString()!!),
            if (parcel.readInt() == 0) null else VehicleSolteTia.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else CustomerSolteTia.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else Rate.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            if (parcel.readInt() == 0) null else {
                // The errors list is read as flag, count, then that many ErrorVehicle records. For
                // example, two errors arrive as 1, 2 and then two ErrorVehicle blobs, while a null
                // list is a single 0.
                val size = parcel.readInt()
                val list = ArrayList<ErrorVehicle>(size)
                for (i in 0 until size) {
                    list.add(ErrorVehicle.CREATOR.createFromParcel(parcel))
                }
                list
            }) {
    }

    /**
     * Fields must be written in exactly the order the Parcel constructor reads them. Adding,
     * removing or moving a field on only one side shifts every later read, which yields wrong
     * values or an exception.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null, so identifier, modelId, modelName, type and imgUrl carry no
        // presence flag.
        parcel.writeString(identifier)
        // The property is copied into a local because location is a var, and Kotlin will not
        // smart-cast a mutable property to non-null between the check and the use.
        val location = this.location
        if (location == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            location.writeToParcel(parcel, flags)
        }
        parcel.writeString(modelId)
        parcel.writeString(modelName)
        parcel.writeString(type)
        val charge = this.charge
        if (charge == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            charge.writeToParcel(parcel, flags)
        }
        val state = this.state
        if (state == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The enum is stored by its name, and the reader rebuilds it with valueOf, which
            // throws if the name is not a constant of State. The !! on the read side is satisfied
            // because a name is only written when the flag is 1.
            parcel.writeString(state.name)
        }
        // writeStringList keeps null distinct from an empty list, and createStringArrayList
        // returns null for it, so the zone lists need no extra flag.
        parcel.writeStringList(insideUseZones)
        parcel.writeStringList(insideEndZones)
        val status = this.status
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(status.name)
        }
        val vehicleSolteTia = this.vehicleSolteTia
        if (vehicleSolteTia == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            vehicleSolteTia.writeToParcel(parcel, flags)
        }
        val customerSolteTia = this.customerSolteTia
        if (customerSolteTia == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            customerSolteTia.writeToParcel(parcel, flags)
        }
        // A Boolean takes up to two ints: the presence flag, then 1 for true or 0 for false. For
        // example, succeeded = false is written as 1, 0, while null is written as a single 0.
        val succeeded = this.succeeded
        if (succeeded == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (succeeded) 1 else 0)
        }
        val rate = this.rate
        if (rate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            rate.writeToParcel(parcel, flags)
        }
        parcel.writeString(imgUrl)
        val errors = this.errors
        if (errors == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size is written before the items so the reader knows how many ErrorVehicle
            // records to consume.
            parcel.writeInt(errors.size)
            for (error in errors) {
                error.writeToParcel(parcel, flags)
            }
        }
    }

    /**
     * Returning 0 declares that no file descriptors are among the parcelled contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Here id is the only non-null property. equals and hashCode compare all six properties,
     * including the nested PricePeriod list element by element.
     */
    data class VehicleSolteTia(
            val id: String,
            val choosePeriodDescription: String?,
            val cities: List<String>?,
            val description: String?,
            val pricePeriods: List<PricePeriod>?,
            val subheader: String?
    ) : Parcelable {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VehicleSolteTia) return false

            if (id != other.id) return false
            if (choosePeriodDescription != other.choosePeriodDescription) return false
            if (cities != other.cities) return false
            if (description != other.description) return false
            if (pricePeriods != other.pricePeriods) return false
            if (subheader != other.subheader) return false

            return true
        }

        override fun hashCode(): Int {
            // Fields are combined with the usual 31 multiplier in declaration order, and a null
            // field contributes 0.
            var result = id.hashCode()
            result = 31 * result + (choosePeriodDescription?.hashCode() ?: 0)
            result = 31 * result + (cities?.hashCode() ?: 0)
            result = 31 * result + (description?.hashCode() ?: 0)
            result = 31 * result + (pricePeriods?.hashCode() ?: 0)
            result = 31 * result + (subheader?.hashCode() ?: 0)
            return result
        }

        /**
         * Reads id, choosePeriodDescription, cities, description, the flagged pricePeriods and
         * subheader, matching writeToParcel. The !! on id throws if a null string is read, which a
         * parcel written by this class cannot contain because id is non-null.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else {
                    // This uses the same flag, count and items layout as the errors list of
                    // VehicleResponse.
                    val size = parcel.readInt()
                    val list = ArrayList<PricePeriod>(size)
                    for (i in 0 until size) {
                        list.add(PricePeriod.CREATOR.createFromParcel(parcel))
                    }
                    list
                },
                parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(choosePeriodDescription)
            parcel.writeStringList(cities)
            parcel.writeString(description)
            val pricePeriods = this.pricePeriods
            if (pricePeriods == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(pricePeriods.size)
                for (period in pricePeriods) {
                    period.writeToParcel(parcel, flags)
                }
            }
            parcel.writeString(subheader)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR exposes it as a static CREATOR field, which Android looks
         * up to recreate Parcelable instances.
         */
        companion object CREATOR : Parcelable.Creator<VehicleSolteTia> {
            override fun createFromParcel(parcel: Parcel): VehicleSolteTia {
                return VehicleSolteTia(parcel)
            }

            /**
             * Returns an array of the requested length filled with nulls, which the caller fills
             * in.
             */
            override fun newArray(size: Int): Array<VehicleSolteTia?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Each of the three fields is flagged on its own in the parcel, so any combination of them
         * can be null.
         */
        data class PricePeriod(
                val freeMinutes: Long?,
                val periodDays: Long?,
                val price: ValueMoney?
        ) : Parcelable {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is PricePeriod) return false

                if (freeMinutes != other.freeMinutes) return false
                if (periodDays != other.periodDays) return false
                if (price != other.price) return false

                return true
            }

            override fun hashCode(): Int {
                // For example, freeMinutes null, periodDays 30 and price null give 0, then 31*0+30
                // = 30, then 31*30+0 = 930.
                var result = freeMinutes?.hashCode() ?: 0
                result = 31 * result + (periodDays?.hashCode() ?: 0)
                result = 31 * result + (price?.hashCode() ?: 0)
                return result
            }

            /**
             * Each Long reads its flag int first and only then the long value, mirroring the two
             * writes per present field in writeToParcel.
             */
            constructor(parcel: Parcel) : this(
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else ValueMoney.CREATOR.createFromParcel(parcel)) {
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                val freeMinutes = this.freeMinutes
                if (freeMinutes == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeLong(freeMinutes)
                }
                val periodDays = this.periodDays
                if (periodDays == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeLong(periodDays)
                }
                val price = this.price
                if (price == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    // ValueMoney writes its own layout here, and the constructor reads it back
                    // through ValueMoney.CREATOR right after the flag.
                    price.writeToParcel(parcel, flags)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<PricePeriod> {
                override fun createFromParcel(parcel: Parcel): PricePeriod {
                    return PricePeriod(parcel)
                }

                override fun newArray(size: Int): Array<PricePeriod?> {
                    return arrayOfNulls(size)
                }
            }

        }
    }

    /**
     * Instances are parcelled by constant name, so these names form part of the parcel format read
     * by valueOf.
     */
    enum class State {
        Available,
        AvailableViaBluetooth,
        Unavailable,
        AvailableWithoutGps
    }


    /**
     * Every property here is nullable, including solteTiaId. Within this class, the name
     * PricePeriod resolves to the type nested below, not to VehicleSolteTia.PricePeriod.
     */
    data class CustomerSolteTia(
            val solteTiaId: String?,
            val endPeriodUtc: Date?,
            val solteTiaPricePeriod: PricePeriod?,
            val subheader: String?,
            val description: String?,
            val choosePeriodDescription: String?
    ) : Parcelable {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CustomerSolteTia) return false

            if (solteTiaId != other.solteTiaId) return false
            // Date equality compares the stored instant in milliseconds, not how the date is
            // formatted.
            if (endPeriodUtc != other.endPeriodUtc) return false
            if (solteTiaPricePeriod != other.solteTiaPricePeriod) return false
            if (subheader != other.subheader) return false
            if (description != other.description) return false
            if (choosePeriodDescription != other.choosePeriodDescription) return false

            return true
        }

        override fun hashCode(): Int {
            var result = solteTiaId?.hashCode() ?: 0
            result = 31 * result + (endPeriodUtc?.hashCode() ?: 0)
            result = 31 * result + (solteTiaPricePeriod?.hashCode() ?: 0)
            result = 31 * result + (subheader?.hashCode() ?: 0)
            result = 31 * result + (description?.hashCode() ?: 0)
            result = 31 * result + (choosePeriodDescription?.hashCode() ?: 0)
            return result
        }

        /**
         * Reads a string, the Date, a flagged price period, then three strings, matching the
         * writeToParcel order.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readSerializable() as Date?,
                if (parcel.readInt() == 0) null else PricePeriod.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(solteTiaId)
            // writeSerializable handles null itself, so endPeriodUtc gets no presence flag. The
            // Date goes through Java serialization and is cast back to Date? on reading.
            parcel.writeSerializable(endPeriodUtc)
            val solteTiaPricePeriod = this.solteTiaPricePeriod
            if (solteTiaPricePeriod == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // This calls the nested CustomerSolteTia.PricePeriod writer, so the reader must
                // use the nested CREATOR, as the constructor above does.
                solteTiaPricePeriod.writeToParcel(parcel, flags)
            }
            parcel.writeString(subheader)
            parcel.writeString(description)
            parcel.writeString(choosePeriodDescription)
        }

        /**
         * This type is separate from VehicleSolteTia.PricePeriod, even though both have the same
         * fields and parcel layout. Each equals checks its own nested type, so the two are never
         * equal even when their values match.
         */
        data class PricePeriod(
                val freeMinutes: Long?,
                val periodDays: Long?,
                val price: ValueMoney?
        ) : Parcelable {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is PricePeriod) return false

                if (freeMinutes != other.freeMinutes) return false
                if (periodDays != other.periodDays) return false
                if (price != other.price) return false

                return true
            }

            override fun hashCode(): Int {
                var result = freeMinutes?.hashCode() ?: 0
                result = 31 * result + (periodDays?.hashCode() ?: 0)
                result = 31 * result + (price?.hashCode() ?: 0)
                return result
            }

            /**
             * Mirrors writeToParcel field by field: a flag and a long for each count, then a flag
             * and a ValueMoney for the price.
             */
            constructor(parcel: Parcel) : this(
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else ValueMoney.CREATOR.createFromParcel(parcel)) {
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                val freeMinutes = this.freeMinutes
                if (freeMinutes == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeLong(freeMinutes)
                }
                val periodDays = this.periodDays
                if (periodDays == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeLong(periodDays)
                }
                val price = this.price
                if (price == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    price.writeToParcel(parcel, flags)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * This CREATOR belongs to the nested CustomerSolteTia.PricePeriod and builds only that
             * type.
             */
            companion object CREATOR : Parcelable.Creator<PricePeriod> {
                override fun createFromParcel(parcel: Parcel): PricePeriod {
                    return PricePeriod(parcel)
                }

                override fun newArray(size: Int): Array<PricePeriod?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * This CREATOR is what the VehicleResponse Parcel constructor calls once the
         * customerSolteTia flag reads 1.
         */
        companion object CREATOR : Parcelable.Creator<CustomerSolteTia> {
            override fun createFromParcel(parcel: Parcel): CustomerSolteTia {
                return CustomerSolteTia(parcel)
            }

            override fun newArray(size: Int): Array<CustomerSolteTia?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Wraps a nullable list of RatesResponse. A null list and an empty list stay distinct through
     * the parcel because the flag is written before the size: null is a single 0, while empty is
     * 1, 0.
     */
    data class Rate(
            val entries: List<RatesResponse>?
    ) : Parcelable {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Rate) return false

            if (entries != other.entries) return false

            return true
        }

        override fun hashCode(): Int {
            // List hashCode combines the entries' hashes in order, which agrees with the list
            // equality used in equals.
            return entries?.hashCode() ?: 0
        }

        constructor(parcel: Parcel) : this(
                if (parcel.readInt() == 0) null else {
                    // The count read here tells the loop how many RatesResponse records follow the
                    // flag.
                    val size = parcel.readInt()
                    val list = ArrayList<RatesResponse>(size)
                    for (i in 0 until size) {
                        list.add(RatesResponse.CREATOR.createFromParcel(parcel))
                    }
                    list
                }) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            val entries = this.entries
            if (entries == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(entries.size)
                for (entry in entries) {
                    // Each entry writes its own layout in list order, and the constructor reads
                    // the entries back in that same order.
                    entry.writeToParcel(parcel, flags)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Rate> {
            override fun createFromParcel(parcel: Parcel): Rate {
                return Rate(parcel)
            }

            override fun newArray(size: Int): Array<Rate?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * This is where Android rebuilds a VehicleResponse. createFromParcel delegates to the Parcel
     * constructor, which in turn calls the nested CREATORs for each flagged member.
     */
    companion object CREATOR : Parcelable.Creator<VehicleResponse> {
        override fun createFromParcel(parcel: Parcel): VehicleResponse {
            return VehicleResponse(parcel)
        }

        /**
         * Returns a null-filled array of the given length, as the Creator contract expects.
         */
        override fun newArray(size: Int): Array<VehicleResponse?> {
            return arrayOfNulls(size)
        }
    }
}
