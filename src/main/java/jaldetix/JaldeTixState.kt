package jaldetix

import ru.altavan.feature_main_screen.nearby_sheet.api.entity.VisiblePolygon

/**
 * Состояние шторки с ближайшими объектами
 */
class JaldeTixState {
    /**
     * Starts hidden with no polygon; callers set both fields directly.
     */
    var visible = false

    var polygon: VisiblePolygon? = null
}
