package formatting

import android.content.Context
import androidx.annotation.PluralsRes

/** [count] in the plural form of [pluralsId] that fits it (the form takes the number as its argument). */
fun minutesFormatter(context: Context, @PluralsRes pluralsId: Int, count: Int): String =
    context.resources.getQuantityString(pluralsId, count, count)
