/*
 * Lets an implementer receive a FragmentManager to attach its fragments.
 */
package navigation3

import androidx.fragment.app.FragmentManager

interface FragmentManagerCallback {
    fun attachFragments(fragmentManager: FragmentManager)
}
