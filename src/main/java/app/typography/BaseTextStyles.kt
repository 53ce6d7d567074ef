package app.typography

import X1.Font
import X1.FontWeight
import app.config.FontResources

/**
 * Holds a single font, so no FontFamily is built from it here.
 */
object BaseTextStyles {
    /**
     * Built once, when the object is first accessed.
     */
    val baseStyle = Font(FontResources.base, FontWeight.Companion.a())
}
