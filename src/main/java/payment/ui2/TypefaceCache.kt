/*
 * Loads fonts by FontStyle and keeps each one in a process-wide map, so later calls for the same
 * style reuse it.
 */
package payment.ui2

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

internal object TypefaceCache {

    private val typefaceCache = mutableMapOf<FontStyle, Typeface>()

    /**
     * getOrPut runs the loader only on a miss; if getFont returns null, Typeface.DEFAULT is stored
     * and that style is never loaded again.
     */
    fun loadTypeface(context: Context, fontRes: FontStyle): Typeface {
        return typefaceCache.getOrPut(fontRes) {
            ResourcesCompat.getFont(context, fontRes.resId) ?: Typeface.DEFAULT
        }
    }
}
