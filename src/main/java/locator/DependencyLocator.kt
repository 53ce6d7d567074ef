package locator

import androidx.fragment.app.Fragment

object DependencyLocator {

    /**
     * The nearest [key] around [fragment]: the fragment and its parents outward, then its activity,
     * then the application. Throws when none of them is one.
     */
    fun <T : Any> locate(key: Class<T>, fragment: Fragment): T {
        var current: Fragment? = fragment
        while (current != null) {
            if (key.isInstance(current)) return key.cast(current)!!
            current = current.parentFragment
        }
        val activity = fragment.activity
        if (key.isInstance(activity)) return key.cast(activity)!!
        val application = activity?.application
        if (key.isInstance(application)) return key.cast(application)!!
        throw IllegalStateException("No ${key.simpleName} around ${fragment.javaClass.simpleName}")
    }
}
