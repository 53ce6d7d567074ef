package ru.altavan.uikit.theme.sheet

import android.content.Context
import android.view.MotionEvent
import androidx.compose.ui.platform.ComposeView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Passes a null attribute set, so the sheet is configured in code rather than from XML attributes.
 */
internal class DefaultBottomSheetBehavior(
    context: Context,
    private val onError: () -> Unit,
) : BottomSheetBehavior<ComposeView>(context, null) {

    // The touch handling of the base behavior can throw IllegalArgumentException; report it and consume the event
    override fun onTouchEvent(
        parent: CoordinatorLayout,
        child: ComposeView,
        event: MotionEvent
    ): Boolean {
        try {
            return super.onTouchEvent(parent, child, event)
        } catch (exception: IllegalArgumentException) {
            onError()
            // Returning true marks the failed event as handled, so the exception is not rethrown.
            return true
        }
    }
}
