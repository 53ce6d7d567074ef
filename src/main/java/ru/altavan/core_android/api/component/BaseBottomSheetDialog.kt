/*
 * Bottom sheet fragment base that applies a themed no-title style, then, once the dialog is shown,
 * clears the sheet container's background and expands it. Collapsed state is skipped, so dragging
 * down from expanded hides the sheet. Subclasses give a layout through getLayoutId or build their
 * own view. The show helpers differ in which tag they use, whether they swallow failures and
 * whether they check state first.
 */
package ru.altavan.core_android.api.component

import resources.BottomSheetIds
import uikit.Styles
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base class for bottom sheet dialogs that open expanded.
 */
abstract class BaseBottomSheetDialog : BottomSheetDialogFragment() {
    companion object {
        /**
         * Removes the background of the sheet
         * and expands it.
         */
        private fun expandSheet(dialogInterface: DialogInterface) {
            // Expects the dialog to be a BottomSheetDialog whose sheet container is found under
            // BottomSheetIds.designBottomSheet and is a FrameLayout.
            val frameLayout = (dialogInterface as BottomSheetDialog)
                .findViewById<View>(BottomSheetIds.designBottomSheet) as FrameLayout
            // Resource id 0 clears the container's background, leaving only the inflated content's
            // own background.
            frameLayout.setBackgroundResource(0)
            val bottomSheetBehavior = BottomSheetBehavior.from(frameLayout)
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only if called before the dialog is created, which is why it is in
        // onCreate rather than onCreateDialog.
        setStyle(STYLE_NO_TITLE, Styles.ThemeOverlay_Grsai_BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The fragment sets the dialog's content view only after onCreateDialog returns, so the
        // sheet container can be looked up only once the dialog is shown.
        dialog.setOnShowListener { dialogInterface ->
            expandSheet(dialogInterface)
        }
        dialog.behavior.apply {
            skipCollapsed = true
        }

        return dialog
    }

    /** The sheet's layout, inflated as its view; 0 leaves the view to the subclass. */
    @LayoutRes
    open fun getLayoutId(): Int = 0

    /**
     * With getLayoutId returning 0, takeIf gives null and the superclass view is used; a nonzero
     * id is inflated without attaching, because the fragment attaches it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        getLayoutId().takeIf { it != 0 }?.let { inflater.inflate(it, container, false) }
            ?: super.onCreateView(inflater, container, savedInstanceState)

    fun showDialog(activity: FragmentActivity) {
        // Tags the fragment with its class name.
        show(activity.supportFragmentManager, javaClass.name)
    }

    /**
     * Any exception thrown by show is discarded; the tag is the fragment's current one, null
     * unless it was added before.
     */
    fun showSafely(fragmentManager: FragmentManager) {
        kotlin.runCatching {
            show(fragmentManager, tag)
        }
    }

    fun showIfNotAdded(activity: FragmentActivity) {
        // Skips showing when the fragment is already added or the activity is finishing.
        if (!isAdded && !activity.isFinishing) {
            showSafely(activity.supportFragmentManager)
        }
    }

}
