package payment.ui2

import android.content.Context
import android.graphics.Typeface
import attrs.h_2

internal object TypefaceCache {

    private val typefaceCache = mutableMapOf<FontStyle, Typeface>()

    /**
     * A null load caches Typeface.DEFAULT, so that style is never retried.
     */
    fun loadTypeface(context: Context, fontRes: FontStyle): Typeface {
        return typefaceCache.getOrPut(fontRes) {
            h_2.h(context, fontRes.resId) ?: Typeface.DEFAULT
        }
    }
}
