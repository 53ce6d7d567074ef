/*
 * Resets a ShapeableImageView's content padding to zero left and top, and -1 right and bottom.
 */
package app.util

import com.google.android.material.imageview.ShapeableImageView

fun ShapeableImageView.resetClip() {
    setContentPadding(0, 0, -1, -1)
}
