/*
 * Builds every toast on the main thread, whichever thread calls it, and keeps each one so hideAll
 * can cancel it.
 */
package ru.altavan.app.widget.toast

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import ru.altavan.app.App

/**
 * The older screens' toast: a message of a [ToastType], shown briefly, or for the long time when
 * [ToastDurationType.INFINITE]; [hideAll] hides those still on screen.
 */
object UrentToastView {
    /**
     * Read and changed only inside onMain blocks, and emptied only by hideAll.
     */
    private val shown = mutableListOf<Toast>()

    /**
     * A null message shows an empty toast. Only the model's duration is read.
     */
    fun show(message: String?, type: ToastType, duration: ToastDurationType = ToastDurationType.FIXED) =
        show(TextToastModel(message, type, duration), message.orEmpty())

    /**
     * The string is resolved on the calling thread before the switch to the main thread.
     */
    fun show(@StringRes resId: Int, type: ToastType, duration: ToastDurationType = ToastDurationType.FIXED) =
        show(ResourceToastModel(resId, type, duration), App.context.getString(resId))

    fun hideAll() = onMain {
        shown.forEach { it.cancel() }
        shown.clear()
    }

    private fun show(model: BaseToastModel, text: String) = onMain {
        // INFINITE maps to Toast's long length. Every other duration maps to short.
        val length = if (model.duration == ToastDurationType.INFINITE) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        shown += Toast.makeText(App.context, text, length).also { it.show() }
    }

    private fun onMain(block: () -> Unit) {
        // Runs the block at once on the main thread. Otherwise it posts the block, so the call
        // returns before the toast is shown.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }
}
