package pe0

import android.content.Context
import androidx.annotation.PluralsRes
import app.datetime.MinutesFormatter

/** Plural formatter under its short name: a gives the count with its plural word. */
object b_2 {
    fun a(context: Context, @PluralsRes pluralsId: Int, count: Int): String =
        MinutesFormatter.format(context, pluralsId, count)
}
