/*
 * Reads theme-aware colours, pixel dimensions and night mode from resources, and opens a URL in
 * another app.
 */
package app.ui.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import kotlin.math.roundToInt

fun Context.getColorRes(colorResId: Int): Int {
    return resources.getColor(colorResId, theme)
}

fun Context.getDimenPixels(
    dimenResId: Int
): Int {
    // The float is rounded to the nearest pixel, so 10.5 becomes 11.
    return resources
        .getDimension(dimenResId)
        .roundToInt()
}

fun Context.isDarkTheme(): Boolean {
    // Only the night bits of uiMode are compared; a null anywhere gives false.
    return resources?.configuration?.uiMode?.and(
        Configuration.UI_MODE_NIGHT_MASK
    ) == Configuration.UI_MODE_NIGHT_YES
}

fun Context.openUrl(url: String) {
    try {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                url.toUri()
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        )
    } catch (ignore: ActivityNotFoundException) {
    }
}
