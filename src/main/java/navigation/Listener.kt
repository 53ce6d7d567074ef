/*
 * Declares a single-method callback that a Kotlin lambda can stand in for.
 */
package navigation

internal fun interface Listener {
    fun onEvent()
}
