/*
 * Single-method contract: implementations get a FragmentManager in attach and act on it.
 */
package app.fragment

import androidx.fragment.app.FragmentManager

/**
 * Fragment attacher.
 */
interface FragmentAttacher {

	fun attach(fragmentManager: FragmentManager)
}
