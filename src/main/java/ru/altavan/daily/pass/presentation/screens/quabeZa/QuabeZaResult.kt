/*
 * Holds the city returned from the quabeZa screen; @Parcelize generates its Parcelable code so it
 * can be passed between screens.
 */
package ru.altavan.daily.pass.presentation.screens.quabeZa

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import ru.altavan.daily.pass.presentation.entity.CityView

@Parcelize
data class QuabeZaResult(
    val city: CityView,
) : Parcelable
