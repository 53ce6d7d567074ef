/*
 * Navigation side effect SkeletonViewModel emits when back is tapped.
 */
package skeleton

sealed class SkeletonNavigation {
    data object BackToComponents : SkeletonNavigation()
}
