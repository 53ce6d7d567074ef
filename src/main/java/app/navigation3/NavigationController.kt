package app.navigation3

import android.os.Bundle

interface NavigationController {
    /**
     * Tag of the most recently shown fragment, or null if there is none.
     */
    val currentTag: String?
    
    fun showFragment(
        tag: String,
        fragmentClass: Class<*>,
        resAnimExit: Int? = null,
        resAnimEnter: Int? = null,
        arguments: Bundle? = null
    )

    /** Goes back one screen: pops the fragment back stack, or ends the flow when it is empty. */
    fun back()

    /** Ends the flow: finishes the activity that hosts the screens. */
    fun close()
}
