/*
 * Carries problem groups, each with an id, description, title and an optional list of reasons, and
 * copies them through an Android Parcel by hand at all three levels. Every writeToParcel writes
 * its fields in a fixed order, and the matching CREATOR reads them back in that same order. Nested
 * items go through the inner class's own writeToParcel and CREATOR, with no class name written. A
 * Parcel carries no field names, so any change to one side must be mirrored on the other.
 */
package ru.altavan.feature_rent_rate.api

import android.os.Parcel
import android.os.Parcelable

data class AvaliableUserProblemsDomain(
    val problemGroups: List<UserProblemDomain>?
) : Parcelable {
    // A null list is written as 0; otherwise 1, the size and then each item.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Copying the property into a local lets the null check smart-cast it for the loop below.
        val groups = problemGroups
        if (groups == null) {
            dest.writeInt(0)
            return
        }
        dest.writeInt(1)
        dest.writeInt(groups.size)
        for (group in groups) {
            // Only the item's fields are written, with no type marker, so the reader must call
            // UserProblemDomain.CREATOR directly, as createFromParcel does.
            group.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    data class UserProblemDomain(
        val id: String?,
        val description: String?,
        val title: String?,
        val reasons: List<UserProblemReasonDomain>?
    ) : Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Strings go in as id, description, title, and createFromParcel reads them back in
            // that order.
            dest.writeString(id)
            dest.writeString(description)
            dest.writeString(title)
            val reasonList = reasons
            if (reasonList == null) {
                dest.writeInt(0)
                // Returning early is only correct while reasons is the last field written.
                return
            }
            dest.writeInt(1)
            dest.writeInt(reasonList.size)
            for (reason in reasonList) {
                reason.writeToParcel(dest, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        data class UserProblemReasonDomain(
            val id: String?,
            val title: String?,
            val description: String?
        ) : Parcelable {
            override fun writeToParcel(dest: Parcel, flags: Int) {
                // A reason writes id, title, description, which differs from the group's order;
                // its CREATOR passes the reads to the constructor positionally, so the two agree.
                dest.writeString(id)
                dest.writeString(title)
                dest.writeString(description)
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Naming the companion CREATOR gives the outer class the static CREATOR field that
             * Android looks up to rebuild the object.
             */
            companion object CREATOR : Parcelable.Creator<UserProblemReasonDomain> {
                override fun createFromParcel(parcel: Parcel): UserProblemReasonDomain {
                    return UserProblemReasonDomain(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<UserProblemReasonDomain?> {
                    return arrayOfNulls(size)
                }
            }
        }

        companion object CREATOR : Parcelable.Creator<UserProblemDomain> {
            override fun createFromParcel(parcel: Parcel): UserProblemDomain {
                val id = parcel.readString()
                val description = parcel.readString()
                val title = parcel.readString()
                val reasons: ArrayList<UserProblemReasonDomain>?
                if (parcel.readInt() == 0) {
                    reasons = null
                } else {
                    val size = parcel.readInt()
                    reasons = ArrayList(size)
                    var index = 0
                    // With two reasons the loop runs twice and consumes six strings; a size of 0
                    // skips it entirely.
                    while (index != size) {
                        reasons.add(UserProblemReasonDomain.CREATOR.createFromParcel(parcel))
                        index++
                    }
                }
                return UserProblemDomain(id, description, title, reasons)
            }

            override fun newArray(size: Int): Array<UserProblemDomain?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<AvaliableUserProblemsDomain> {
        override fun createFromParcel(parcel: Parcel): AvaliableUserProblemsDomain {
            val groups: ArrayList<UserProblemDomain>?
            if (parcel.readInt() == 0) {
                groups = null
            } else {
                val size = parcel.readInt()
                groups = ArrayList(size)
                var index = 0
                while (index != size) {
                    groups.add(UserProblemDomain.CREATOR.createFromParcel(parcel))
                    index++
                }
            }
            return AvaliableUserProblemsDomain(groups)
        }

        override fun newArray(size: Int): Array<AvaliableUserProblemsDomain?> {
            return arrayOfNulls(size)
        }
    }
}
