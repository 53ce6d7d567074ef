package app.config

import ru.altavan.app.R

/**
 * Ids of the dimension resources that pad the parts of the map's marker views.
 */
object DividerKt {
    val markerPaddingTop = R.dimen.markerPaddingTop
    val markerPaddingEnd = R.dimen.markerPaddingEnd
    val activityTextPaddingStart = R.dimen.activityTextPaddingStart
    val activityTextPaddingTop = R.dimen.activityTextPaddingTop
    val titlePaddingTop = R.dimen.titlePaddingTop
    val zoneLabelPaddingBottom = R.dimen.zoneLabelPaddingBottom
    val zoneIconPaddingEnd = R.dimen.zoneIconPaddingEnd
}
