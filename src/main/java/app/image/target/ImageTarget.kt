package app.image.target

import android.graphics.drawable.Drawable
import android.view.View
import coil.target.Target

/**
 * Target supplies the onSuccess and onError callbacks that ResultDispatcher calls.
 */
interface ImageTarget : Target {

    val view: View

    /**
     * Return the currently set drawable.
     */
    fun drawable(): Drawable?
}
