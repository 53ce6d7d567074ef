/*
 * Suspending check that reports whether a permission is currently granted.
 */
package app.permission

internal interface PermissionChecker {

    suspend fun isPermissionGranted(): Boolean

}
