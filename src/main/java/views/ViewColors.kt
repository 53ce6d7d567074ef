package views

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * The colour of this resource in the view's context.
 */
fun View.resolveColor(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)
