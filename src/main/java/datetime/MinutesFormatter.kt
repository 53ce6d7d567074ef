package datetime

import android.content.Context
import androidx.annotation.PluralsRes

/**
 * A number of minutes with the plural form of the given resource, e.g. "5 minutes".
 */
fun formatMinutes(context: Context, @PluralsRes plurals: Int, minutes: Int): String =
    context.resources.getQuantityString(plurals, minutes, minutes)
