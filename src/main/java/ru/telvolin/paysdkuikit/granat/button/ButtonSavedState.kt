/*
 * Carries a button's enabled flag and text colour through a parcel, alongside the view
 * superclass's state, so both survive a save and restore.
 */
package ru.telvolin.paysdkuikit.granat.button

import android.os.Parcel
import android.os.Parcelable
import android.view.View

/**
 * The saved state of MtsPaySdkUiKitButton: its enabled flag and custom text colour.
 */
internal class ButtonSavedState : View.BaseSavedState {
    var savedEnabled: Boolean = true
    /**
     * Default until a colour is stored; the value is written and read as a plain int.
     */
    var savedTextColor: Int = -1

    constructor(superState: Parcelable?) : super(superState)

    /**
     * Reads the two ints in the order writeToParcel writes them, after the superclass state.
     * Changing one order without the other would swap the fields. The flag travels as 1 or 0.
     */
    private constructor(parcel: Parcel) : super(parcel) {
        savedEnabled = parcel.readInt() == 1
        savedTextColor = parcel.readInt()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeInt(if (savedEnabled) 1 else 0)
        out.writeInt(savedTextColor)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ButtonSavedState> = object : Parcelable.Creator<ButtonSavedState> {
            override fun createFromParcel(source: Parcel): ButtonSavedState = ButtonSavedState(source)
            override fun newArray(size: Int): Array<ButtonSavedState?> = arrayOfNulls(size)
        }
    }
}
