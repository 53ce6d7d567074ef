package app.typography

import X1.Font
import X1.FontWeight
import app.config.FontResources

/**
 * Each style is built once, when the object is first accessed.
 */
object TextStyles {
    /**
     * The text styles Typography builds its styles from.
     */
    val instance: TextStyles
        get() = this

    val headlineStyle = Font(FontResources.headline, FontWeight.Companion.d())
    val bodyStyle = Font(FontResources.body, FontWeight.Companion.c())
    val captionStyle = Font(FontResources.caption, FontWeight.Companion.a())
    val labelStyle = Font(FontResources.label, FontWeight.Companion.e())
}
