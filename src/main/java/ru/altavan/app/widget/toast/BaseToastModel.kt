/*
 * Shared toast type and duration; view stays null until a caller assigns it.
 */
package ru.altavan.app.widget.toast

import android.view.View

sealed class BaseToastModel(open val type: ToastType, open val duration: ToastDurationType) {

    var view: View? = null

}
