/*
 * Declares a suspending check for whether MideMex is available; forceUpdate defaults to false.
 */
package app.sheets.navigation

interface MideMexChecker {

    suspend fun isMideMexAvailable(forceUpdate: Boolean = false): Boolean

}
