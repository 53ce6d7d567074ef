package blur

import android.app.Activity
import android.content.Context
import android.view.View
import app.ui.context.getActivity
import ru.telvolin.paysdkuikit.granat.blur.MtsPaySdkUiKitBlurView

/**
 * Blur set-up for the UI kit's blur views: the blur root is the activity's content view.
 */
object BlurUtils {

    /** The activity that [context] wraps, or null when there is none. */
    fun findActivity(context: Context): Activity? = context.getActivity()

    /** Blurs the content of [activity] behind [view]. */
    fun applyBlur(view: MtsPaySdkUiKitBlurView, activity: Activity) {
        val content = activity.findViewById<View>(android.R.id.content) ?: activity.window.decorView
        view.setBlurRoot(content)
    }
}
