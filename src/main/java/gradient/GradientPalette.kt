package gradient

import androidx.annotation.ArrayRes
import ru.altavan.app.R

/**
 * The colours of a gradient text, left to right, for the short and the long Plus points text.
 */
enum class GradientPalette(@ArrayRes val colors: Int) {
    SHORT(R.array.ypay_plus_progress_gradient),
    LARGE(R.array.ypay_plus_progress_gradient),
}
