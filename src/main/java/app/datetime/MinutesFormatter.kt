package app.datetime

import android.content.Context
import androidx.annotation.PluralsRes

/**
 * Counts with their plural word ("5 minutes", "2 weeks") from a plurals resource whose strings
 * take the count as their %d argument.
 */
object MinutesFormatter {

    fun format(context: Context, @PluralsRes pluralsId: Int, count: Int): String =
        context.resources.getQuantityString(pluralsId, count, count)

    fun quantityString(context: Context, @PluralsRes pluralsId: Int, count: Int): String =
        format(context, pluralsId, count)
}
