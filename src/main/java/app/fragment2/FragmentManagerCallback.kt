/*
 * Listener that is handed a FragmentManager, and can be written as a lambda.
 */
package app.fragment2

import androidx.fragment.app.FragmentManager

fun interface FragmentManagerCallback {
    fun onFragmentManagerAvailable(fm: FragmentManager)
}
