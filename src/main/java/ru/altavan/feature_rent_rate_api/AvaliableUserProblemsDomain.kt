/*
 * Holds a nullable list of problem groups, each with nullable text fields and a nullable list of
 * reasons, and moves the tree through an Android Parcel by hand. Each level's writeToParcel writes
 * its fields in a fixed order, and its nested Creator reads them back in that same order. Every
 * nullable list is written as a presence flag, then a size, then its items, so the sequence of
 * reads must exactly match the sequence of writes.
 */
package ru.altavan.feature_rent_rate_api

import android.os.Parcel
import android.os.Parcelable

data class AvaliableUserProblemsDomain(
    val problemGroups: List<UserProblemDomain>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list writes only the flag 0. An empty list writes 1 and 0, so null and empty stay
        // distinct after the round trip.
        if (problemGroups == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(problemGroups.size)
            // Each group appends its own fields right after the size, so a reader must consume
            // them in the same sequence.
            problemGroups.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int = 0

    data class UserProblemDomain(
        val id: String?,
        val description: String?,
        val title: String?,
        val reasons: List<UserProblemReasonDomain>?
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The field order here (id, description, title) is the one UserProblemDomainCreator
            // reads back. The reason level uses a different order (id, title, description).
            parcel.writeString(id)
            parcel.writeString(description)
            parcel.writeString(title)
            if (reasons == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(reasons.size)
                reasons.forEach { it.writeToParcel(parcel, flags) }
            }
        }

        override fun describeContents(): Int = 0

        data class UserProblemReasonDomain(
            val id: String?,
            val title: String?,
            val description: String?
        ) : Parcelable {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                parcel.writeString(title)
                parcel.writeString(description)
            }

            override fun describeContents(): Int = 0

            class UserProblemReasonDomainCreator : Parcelable.Creator<UserProblemReasonDomain> {
                /**
                 * The arguments are positional, so the three reads fill id, title and description
                 * in the order UserProblemReasonDomain wrote them.
                 */
                override fun createFromParcel(parcel: Parcel) = UserProblemReasonDomain(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )

                override fun newArray(size: Int) = arrayOfNulls<UserProblemReasonDomain>(size)
            }

            companion object {
                @JvmField
                val CREATOR = UserProblemReasonDomainCreator()
            }
        }

        class UserProblemDomainCreator : Parcelable.Creator<UserProblemDomain> {
            override fun createFromParcel(parcel: Parcel) = UserProblemDomain(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null
                else mutableListOf<UserProblemReasonDomain>().apply {
                    // The range is built once, so the size is read a single time before the loop.
                    // For example, a size of 2 makes the loop read two reasons in a row.
                    for (i in 0 until parcel.readInt()) {
                        add(UserProblemReasonDomain.CREATOR.createFromParcel(parcel))
                    }
                }
            )

            override fun newArray(size: Int) = arrayOfNulls<UserProblemDomain>(size)
        }

        companion object {
            @JvmField
            val CREATOR = UserProblemDomainCreator()
        }
    }

    class AvaliableUserProblemsDomainCreator : Parcelable.Creator<AvaliableUserProblemsDomain> {
        /**
         * For example, a parcel starting with 1 and then 3 yields a list of three groups, while a
         * leading 0 yields null and reads nothing more.
         */
        override fun createFromParcel(parcel: Parcel) = AvaliableUserProblemsDomain(
            if (parcel.readInt() == 0) null
            else mutableListOf<UserProblemDomain>().apply {
                for (i in 0 until parcel.readInt()) {
                    add(UserProblemDomain.CREATOR.createFromParcel(parcel))
                }
            }
        )

        override fun newArray(size: Int) = arrayOfNulls<AvaliableUserProblemsDomain>(size)
    }

    companion object {
        @JvmField
        val CREATOR = AvaliableUserProblemsDomainCreator()
    }
}
