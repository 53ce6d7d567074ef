package formatting

import android.content.Context
import app.resources2.ResourceIds
import androidx.compose.ui.unit.dp
import util.DateUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {

    fun formatDateTime(date: Date?, context: Context): String {
        try {
            val simpleDateFormatDate = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
            val simpleDateFormatTime = SimpleDateFormat("HH:mm", Locale.getDefault())
            // A null date gives an empty string, and any formatting or resource failure also falls
            // back to empty.
            return date?.let { context.getString(ResourceIds.dateTimeTemplate, simpleDateFormatDate.format(it), simpleDateFormatTime.format(it)) }.orEmpty()
        } catch (e: Exception) {
            return ""
        }

    }

    fun formatIsoDateTime(isoDateString: String, context: Context): String {
        if (isoDateString.isEmpty()) {
            return ""
        }
        var result = context.getString(ResourceIds.datePrefix)
        try {
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault())
            // Input must carry milliseconds and an offset or Z; anything else throws and returns
            // empty.
            val date = format.parse(isoDateString) ?: return ""
            val dayMonthFormat = SimpleDateFormat("dd MMM", Locale.getDefault())
            val yearFormat = SimpleDateFormat("yyyy", Locale.getDefault())
            // The hour is not zero-padded here, unlike the HH:mm pattern in formatDateTime.
            val timeFormat = SimpleDateFormat("H:mm", Locale.getDefault())
            result += " ${dayMonthFormat.format(date)} ${yearFormat.format(date)}, ${timeFormat.format(date)}"
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        return result
    }

    /**
     * A null date gives an empty string.
     */
    fun formatRelativeDate(createDate: Date?): String {
        createDate?.let {
            with(DateUtils) {
                // Same day: show only the time, otherwise the date
                return if (dayOf(createDate) == dayOf(Date())) {
                    formatTime(createDate)
                } else {
                    formatDate(createDate)
                }
            }
        }

        return ""
    }

    fun getRatingDialogHeight(height: Int): Float =
        when {
            height < 730 -> 48.dp
            height in 730..819 -> 88.dp
            height in 820..895 -> 116.dp
            height >= 896 -> 132.dp
            else -> 48.dp
        }
}
