package xv

import androidx.annotation.ColorRes
import ru.altavan.app.R

/**
 * Named colours of the Yandex Pay views; [color] gives the colour resource.
 */
enum class ColorResources(@ColorRes private val id: Int) {
    Accent(R.color.ypay_accent);

    @ColorRes
    fun color(): Int = id
}
