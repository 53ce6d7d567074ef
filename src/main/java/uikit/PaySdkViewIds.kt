package uikit

/**
 * View ids of the pay SDK UI kit layouts read by name, each the id of the resource of that name.
 */
object PaySdkViewIds {
    val buttonBadgeBadgeText = R.id.buttonBadgeBadgeText
    val buttonBadgeButton = R.id.buttonBadgeButton
    val buttonBadgeButtonText = R.id.buttonBadgeButtonText
    val pelneNiaBadge = R.id.pelneNiaBadge
    val pelneNiaCell = R.id.pelneNiaCell
    val pelneNiaContainer = R.id.pelneNiaContainer
    val pelneNiaTitle = R.id.pelneNiaTitle
}
