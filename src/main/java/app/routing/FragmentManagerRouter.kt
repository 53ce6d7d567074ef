/*
 * Single-method contract that opens a destination through a FragmentManager.
 */
package app.routing

import androidx.fragment.app.FragmentManager

fun interface FragmentManagerRouter {
    fun open(fragmentManager: FragmentManager)
}
