/*
 * Event that wraps one VisiblePolygon, so its equality follows that type's equals.
 */
package ru.altavan.feature_main_screen.api.entity

import ru.altavan.feature_main_screen.nearby_sheet.api.entity.VisiblePolygon
import events.Event

data class ShowJaldeTix(
    val visiblePolygon: VisiblePolygon,
) : Event
