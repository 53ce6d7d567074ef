/*
 * Supplies a main-thread Handler built on first use, and a Drawable extension that packs intrinsic
 * width and height into a PackedSize.
 */
package app.ui.drawable2

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import kotlin.Lazy
import kotlin.LazyThreadSafetyMode
import sizes.PackedSize
import sizes.packedSize

/**
 * The Handler is made on the first read of mainHandler, with no locking around that step.
 */
private val mainHandlerLazy: Lazy<Handler> = lazy(LazyThreadSafetyMode.NONE) {
    Handler(Looper.getMainLooper())
}

public val mainHandler: Handler
    get() = mainHandlerLazy.value

// Falls back to an unspecified size when the drawable reports no intrinsic dimensions.
public val Drawable.intrinsicSize: PackedSize
    get() {
        val intrinsicWidth = intrinsicWidth
        val intrinsicHeight = intrinsicHeight

        // Zero counts as a size, so 0 by 0 packs, while 48 by -1 gives unspecified.
        return if (intrinsicWidth >= 0 && intrinsicHeight >= 0) {
            packedSize(intrinsicWidth, intrinsicHeight)
        } else {
            PackedSize.unspecified()
        }
    }
