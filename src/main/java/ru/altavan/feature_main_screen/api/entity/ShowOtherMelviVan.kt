/*
 * Event that wraps one nullable VisiblePolygon value from the nearby_sheet package.
 */
package ru.altavan.feature_main_screen.api.entity

import ru.altavan.feature_main_screen.nearby_sheet.api.entity.VisiblePolygon
import events.Event

data class ShowOtherMelviVan(
    val visiblePolygon: VisiblePolygon?,
) : Event
