/*
 * Declares two package kinds; BuyPackageClicked carries one of them as its purchaseType.
 */
package app.lorrodor

enum class PackageKind {
    MinutesPackage, PackageAndSubscriptionBundle
}
