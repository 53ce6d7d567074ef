/*
 * Holds a bonus balance that can be passed between Android components as a Parcelable, and returns
 * its stored text only after passing it through RateUtil.
 */
package ru.altavan.app.data.api.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

import ru.altavan.app.utils.RateUtil

@Keep
@Parcelize
data class BonusesResponse(
        val value: Double = 0.0,
        val culture: String = "Ru",
        val value100: Int = 0,
        private val valueFormatted: String = "0"
) : Parcelable {

    fun getValueFormatted(removeSpace: Boolean = false): String {
        return RateUtil().removeZeros(valueFormatted,removeSpace)
    }

    fun cropFractional(): String {
        return RateUtil().removeHundredths(valueFormatted)
    }
}
