package extensions

import android.content.Context
import android.widget.TextView
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/**
 * Sets the text only when it differs, so watchers and layout are not disturbed by an equal value.
 */
fun TextView.applyText(value: CharSequence?) {
    if (text?.toString() != value?.toString()) text = value
}

/**
 * The first locale of the context's configuration.
 */
fun Context.locale(): Locale = ConfigurationCompat.getLocales(resources.configuration)[0] ?: Locale.getDefault()
