/*
 * Creates a full-screen, non-cancelable progress dialog whose spinner is tinted white; the caller
 * shows and dismisses it.
 */
package ru.altavan.app.utils

import android.app.Dialog
import android.content.Context
import android.graphics.PorterDuff
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.core.content.res.ResourcesCompat

import ru.altavan.app.R

object DialogUtil {

    fun createProgressDialog(context: Context): Dialog {
        val dialog = Dialog(context, R.style.ProgressBarDialog)
        dialog.setContentView(R.layout.dialog_progress)
        // Back presses and outside taps cannot close it, so the caller must dismiss it.
        dialog.setCancelable(false)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val progressBar: ProgressBar = dialog.findViewById(R.id.progress_bar)
        // SRC_ATOP recolors the spinner white while keeping its shape.
        progressBar.indeterminateDrawable.setColorFilter(ResourcesCompat.getColor(context.resources, R.color.white, null), PorterDuff.Mode.SRC_ATOP)
        return dialog
    }

}
