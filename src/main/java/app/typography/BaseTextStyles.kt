package app.typography

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontWeight
import app.config.FontResources

/**
 * Holds a single font, so no FontFamily is built from it here.
 */
object BaseTextStyles {
    /**
     * The base style Typography builds its brand style from.
     */
    val instance: BaseTextStyles
        get() = this

    /**
     * Built once, when the object is first accessed.
     */
    val baseStyle = Font(FontResources.base, FontWeight.Bold)
}
