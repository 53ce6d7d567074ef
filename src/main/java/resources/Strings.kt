/*
 * Collects string ids for the end-of-rent, zone warning, process and failure dialogs and for the
 * subscription dates, under property names. Each is an Int resource id, resolved to text in the
 * current locale only when a caller reads it through a Context or a composable such as
 * stringResource.
 */
package resources

/**
 * String ids read by name, each the id of the resource of that name.
 */
object Strings {
    val endRentCancel = R.string.endRentCancel
    val endRentOk = R.string.endRentOk
    val endRentTitle = R.string.endRentTitle
    val failButton = R.string.failButton
    val failMessage = R.string.failMessage
    val failTitle = R.string.failTitle
    val fogZoneCancel = R.string.fogZoneCancel
    val fogZoneDescription = R.string.fogZoneDescription
    val fogZoneTitle = R.string.fogZoneTitle
    val nearParkingCancel = R.string.nearParkingCancel
    val nearParkingDescription = R.string.nearParkingDescription
    val nearParkingOk = R.string.nearParkingOk
    val nearParkingTitle = R.string.nearParkingTitle
    val notDischargedDescription = R.string.notDischargedDescription
    val oneHourDescription = R.string.oneHourDescription
    /**
     * Bike and scooter have separate outsideZone descriptions and restrictedZone titles, while
     * outsideZoneTitle and restrictedZoneDescription are single ids shared by both.
     */
    val outsideZoneBikeDescription = R.string.outsideZoneBikeDescription
    val outsideZoneScooterDescription = R.string.outsideZoneScooterDescription
    val outsideZoneTitle = R.string.outsideZoneTitle
    val processMessage = R.string.processMessage
    val processTitle = R.string.processTitle
    val restrictedZoneBikeTitle = R.string.restrictedZoneBikeTitle
    val restrictedZoneDescription = R.string.restrictedZoneDescription
    val restrictedZoneScooterTitle = R.string.restrictedZoneScooterTitle
    val subscription_ended = R.string.subscription_ended
    val subscription_next_payment = R.string.subscription_next_payment
    val subscription_valid_until = R.string.subscription_valid_until
    val zoneCancel = R.string.zoneCancel
}
