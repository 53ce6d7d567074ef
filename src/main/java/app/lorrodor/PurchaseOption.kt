/*
 * Its MinutesPackage is a different type from PackageKind.MinutesPackage, so the two cannot be
 * used in place of each other.
 */
package app.lorrodor

enum class PurchaseOption {
    Subscription, MinutesPackage
}
