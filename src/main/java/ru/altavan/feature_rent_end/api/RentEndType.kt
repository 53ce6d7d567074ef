/*
 * Lists the kinds of rent end as a Parcelable sealed hierarchy, where only CodeLock carries data,
 * its code string.
 */
package ru.altavan.feature_rent_end.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class RentEndType : Parcelable {
	@Parcelize object Bike : RentEndType()

	@Parcelize object Carbine : RentEndType()

	@Parcelize data class CodeLock(val code: String) : RentEndType()

	@Parcelize object Electronic : RentEndType()

	@Parcelize object FreeFloat : RentEndType()

	@Parcelize object TwoInOne : RentEndType()
}
