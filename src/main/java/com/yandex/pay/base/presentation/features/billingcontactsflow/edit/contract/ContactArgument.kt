/*
 * Carries one editable contact as a Parcelable screen argument. fromContact builds it from a
 * Contact and turns a missing name, surname, email or phone into an empty string, so all six
 * fields are non-null. writeToParcel and CREATOR move the six strings through the parcel in one
 * fixed order.
 */
package com.yandex.pay.base.presentation.features.billingcontactsflow.edit.contract

import android.os.Parcel
import android.os.Parcelable
import dq.Contact

class ContactArgument(
    val id: String,
    val ownerService: String,
    val name: String,
    val surname: String,
    val email: String,
    val phone: String,
) : Parcelable {
    /**
     * Parcels are read by position, so this write order must stay exactly the same as the read
     * order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(ownerService)
        parcel.writeString(name)
        parcel.writeString(surname)
        parcel.writeString(email)
        parcel.writeString(phone)
    }
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ContactArgument> {
            override fun createFromParcel(parcel: Parcel): ContactArgument {
                // Each read uses a non-null assertion. This holds because the constructor only
                // takes non-null strings, so writeToParcel never writes a null.
                return ContactArgument(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<out ContactArgument?> {
                return arrayOfNulls(size)
            }
        }
        fun fromContact(contact: Contact): ContactArgument {
            return ContactArgument(
                contact.id,
                contact.ownerService,
                contact.name ?: "",
                contact.surname ?: "",
                contact.email ?: "",
                contact.phone ?: "",
            )
        }
    }
}
