/*
 * Lets an implementer receive a FragmentActivity through a single attach call.
 */
package app.activity

import androidx.fragment.app.FragmentActivity

interface FragmentActivityHost {
    fun attach(activity: FragmentActivity)
}
