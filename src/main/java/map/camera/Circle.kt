package map.camera

/**
 * Круг на карте.
 *
 * @param id идентификатор круга
 * @param radiusInMeters радиус в метрах
 * @param centerLat широта центра
 * @param centerLng долгота центра
 * @param fillColor цвет заливки
 * @param strokeColor цвет обводки
 * @param strokeWidth ширина обводки
 * @param alpha прозрачность
 * @param polylineType тип линии обводки
 */
data class Circle(
    val id: String,
    val radiusInMeters: Int,
    val centerLat: Double,
    val centerLng: Double,
    val fillColor: Int,
    val strokeColor: Int,
    val strokeWidth: Float,
    val alpha: Float,
    val polylineType: PolylineType
)
