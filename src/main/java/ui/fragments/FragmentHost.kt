/*
 * Declares one composable operation that adds a fragment into the container with the given id.
 */
package ui.fragments

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment

interface FragmentHost {
    @SuppressLint("NotConstructor")
    @Composable
    fun addFragment(containerId: Int, fragment: Fragment, tag: Boolean)
}
