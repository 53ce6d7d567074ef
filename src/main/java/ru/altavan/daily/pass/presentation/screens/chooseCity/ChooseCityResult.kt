/*
 * Holds the city chosen on the city-choice screen; @Parcelize generates its Parcelable code so it
 * can be passed between screens.
 */
package ru.altavan.daily.pass.presentation.screens.chooseCity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import ru.altavan.daily.pass.presentation.entity.CityView

@Parcelize
data class ChooseCityResult(
    val city: CityView,
) : Parcelable
