package fragmentcallbacks

import androidx.fragment.app.FragmentManager

/**
 * Callback handing an implementer a FragmentManager once onFragmentReady is invoked.
 */
interface FragmentListener {
    fun onFragmentReady(fragmentManager: FragmentManager)
}
