/*
 * Date helpers that format with the device's default zone and locale, measure whole hours or
 * minutes between a date and now, and shift a date by seconds; one DatePicker helper switches to
 * year view through reflection.
 */
package ru.altavan.app.utils

import android.widget.DatePicker

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateExtensions {

    /**
     * The Calendar round trip keeps the same instant, so the output is the local date with the
     * month spelled out in the default locale.
     */
    fun Date.getStringUtcDateRepresentation(): String {
        val calendar = Calendar.getInstance()
        calendar.time = this
        val myFormat = "dd MMMM yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.getDefault())
        return sdf.format(calendar.time)
    }

    fun Date.getStringTimeRepresentation(): String {
        val calendar = Calendar.getInstance()
        calendar.time = this
        val myFormat = "HH:mm"
        val sdf = SimpleDateFormat(myFormat, Locale.getDefault())
        return sdf.format(calendar.time)
    }

    fun Date.getStringDayOfMonthRepresentation(): String {
        val calendar = Calendar.getInstance()
        calendar.time = this
        val myFormat = "dd MMMM"
        val sdf = SimpleDateFormat(myFormat, Locale.getDefault())
        return sdf.format(calendar.time)
    }

    // Switches the picker's internal delegate to the year selection view via reflection
    fun DatePicker.openYearView() {
        // Any failure, such as the field or method not existing on this platform version, is
        // swallowed and the picker stays as it was.
        try {
            val mDelegateField = javaClass.getDeclaredField("mDelegate")
            mDelegateField.isAccessible = true
            val mDelegate = mDelegateField.get(this)
            val setViewMethod = mDelegate.javaClass.getDeclaredMethod("setCurrentView", Int::class.java)
            setViewMethod.isAccessible = true
            setViewMethod.invoke(mDelegate, 1)
        } catch (e: Exception) {
        }
    }

    fun Date.getHoursToNow(): Int {
        return try {
            // Truncates toward zero and drops the sign, so 5400 s in the past or the future both
            // give 1 hour.
            val seconds = (System.currentTimeMillis() - time) / 1000L
            var hours = seconds / 3600L
            if (hours < 0) hours *= -1
            hours.toInt()
        } catch (e: Exception) {
            0
        }
    }

    fun Date.getMinutesToNow(): Int {
        return try {
            val seconds = (System.currentTimeMillis() - time) / 1000L
            var minutes = seconds / 60L
            if (minutes < 0) minutes *= -1
            minutes.toInt()
        } catch (e: Exception) {
            0
        }
    }

    fun Date.getDateMoreThanSeconds(seconds: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = this
        // A negative count moves the date back.
        calendar.add(Calendar.SECOND, seconds)
        return calendar.time
    }

}
