// Stand-in for Anko Commons dialogs: alert { positiveButton } builders and selector() over platform/AppCompat AlertDialog.
package org.jetbrains.anko

import android.content.Context
import android.content.DialogInterface

/** Makes the dialogs an [AlertBuilder] builds. */
interface AlertBuilderFactory<out D : DialogInterface> {
    fun create(ctx: Context): AlertBuilder<D>
}

/** Collects what a dialog shows; [build] makes the dialog and [show] builds and shows it. */
interface AlertBuilder<out D : DialogInterface> {
    val ctx: Context
    var title: CharSequence
    var message: CharSequence
    var isCancelable: Boolean
    fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun items(items: List<CharSequence>, onItemSelected: (dialog: DialogInterface, index: Int) -> Unit)
    fun build(): D
    fun show(): D
}

/** Builds android.app.AlertDialog. */
object Android : AlertBuilderFactory<android.app.AlertDialog> {
    override fun create(ctx: Context): AlertBuilder<android.app.AlertDialog> = AndroidAlertBuilder(ctx)
}

class AndroidAlertBuilder(override val ctx: Context) : AlertBuilder<android.app.AlertDialog> {
    private val builder = android.app.AlertDialog.Builder(ctx)

    /**
     * Reading title, message or isCancelable gives back the last value set, whereas Anko's own
     * builder has no getters for these and throws when they are read.
     */
    override var title: CharSequence = ""
        set(value) { field = value; builder.setTitle(value) }
    override var message: CharSequence = ""
        set(value) { field = value; builder.setMessage(value) }
    override var isCancelable: Boolean = true
        set(value) { field = value; builder.setCancelable(value) }

    override fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun items(items: List<CharSequence>, onItemSelected: (dialog: DialogInterface, index: Int) -> Unit) {
        builder.setItems(items.toTypedArray()) { dialog, which -> onItemSelected(dialog, which) }
    }

    override fun build(): android.app.AlertDialog = builder.create()

    override fun show(): android.app.AlertDialog = builder.show()
}

fun <D : DialogInterface> Context.alert(
    factory: AlertBuilderFactory<D>,
    message: CharSequence,
    title: CharSequence? = null,
    init: (AlertBuilder<D>.() -> Unit)? = null
): AlertBuilder<D> = factory.create(this).apply {
    if (title != null) this.title = title
    this.message = message
    if (init != null) init()
}

fun Context.alert(
    message: CharSequence,
    title: CharSequence? = null,
    init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<DialogInterface> = alert(Android, message, title, init)

fun Context.selector(
    title: CharSequence? = null,
    items: List<CharSequence>,
    onClick: (DialogInterface, Int) -> Unit
) {
    AndroidAlertBuilder(this).apply {
        if (title != null) this.title = title
        items(items, onClick)
        show()
    }
}
