package app.ui.context

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** The activity this context belongs to, unwrapping context wrappers; null when there is none. */
fun Context.getActivity(): Activity? {
    var context: Context = this
    while (context !is Activity && context is ContextWrapper) context = context.baseContext
    return context as? Activity
}
