package app.subscription4

/**
 * Источник изображения.
 */
sealed class ImageSource {

    /**
     * Локальная фотография.
     *
     * @property imageResId идентификатор фотографии.
     */
    data class LocalImage(val imageResId: Int) : ImageSource()

    /**
     * Удалённое изображение.
     *
     * @property imageUrl URL изображения для загрузки.
     */
    data class RemoteImage(val imageUrl: String) : ImageSource()
}
