/*
 * Packs a BelvaNoView and an entry point into one Parcelable so both can travel in a Bundle.
 * Equality and hashing compare both fields. writeToParcel and CREATOR must keep the same order:
 * the parcelable first, then the enum name.
 */
package ru.altavan.feature_discount_promocodes.api

import android.os.Parcel
import android.os.Parcelable
import ru.altavan.base_promocodes.api.BelvaNoView

class DiscountPromocodeArgument(
	val belvaNoView: BelvaNoView,
	val entryPoint: EntryPoint,
) : Parcelable {

	enum class EntryPoint {
		Powerbanks, Transport, Default
	}

	override fun describeContents(): Int = 0

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is DiscountPromocodeArgument) return false

		if (belvaNoView != other.belvaNoView) return false
		return entryPoint == other.entryPoint
	}

	override fun hashCode(): Int {
		var result = belvaNoView.hashCode()
		// Combines the two field hashes with the usual multiplier of 31.
		result = 31 * result + entryPoint.hashCode()
		return result
	}

	override fun toString(): String {
		return "DiscountPromocodeArgument(belvaNoView=$belvaNoView, entryPoint=$entryPoint)"
	}

	override fun writeToParcel(
		dest: Parcel,
		flags: Int,
	) {
		dest.writeParcelable(belvaNoView, flags)
		// The entry point is written by name, so renaming a constant makes EntryPoint.valueOf
		// throw for parcels written under the old name.
		dest.writeString(entryPoint.name)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<DiscountPromocodeArgument> =
			object : Parcelable.Creator<DiscountPromocodeArgument> {

				override fun createFromParcel(source: Parcel): DiscountPromocodeArgument {
					// Reads in the same order as writeToParcel. The !! calls throw if either value
					// is missing.
					return DiscountPromocodeArgument(
						belvaNoView = source.readParcelable<BelvaNoView>(
							DiscountPromocodeArgument::class.java.classLoader,
						)!!,
						entryPoint = EntryPoint.valueOf(source.readString()!!),
					)
				}

				override fun newArray(size: Int): Array<DiscountPromocodeArgument?> {
					return arrayOfNulls(size)
				}
			}
	}
}
