package map.camera

/**
 * Отступы карты в dp.
 */
data class Padding(
    val topDp: Float = 0f,
    val bottomDp: Float = 0f,
    val startDp: Float = 0f,
    val endDp: Float = 0f
)
