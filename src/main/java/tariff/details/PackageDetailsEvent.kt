/*
 * Closed set of actions that the details view model handles.
 */
package tariff.details

sealed class PackageDetailsEvent {
    data object OnFetchPackageDetails : PackageDetailsEvent()
    data object OnShowAllCitiesClicked: PackageDetailsEvent()
}
