/*
 * A Parcelable holder for the chosen CityView, sent back to the landing screen in a fragment
 * result bundle.
 */
package ru.altavan.feature_daily_pass.impl.presentation.screens.quabeZa

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.altavan.feature_daily_pass.impl.presentation.entity.CityView

@Parcelize
data class QuabeZaResult(val city: CityView): Parcelable
