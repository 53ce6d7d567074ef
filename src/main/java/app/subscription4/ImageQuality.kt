package app.subscription4

/**
 * Качество фотографии.
 */
enum class ImageQuality {
    /**
     * Полное.
     */
    Full,

    /**
     * Высокое.
     */
    High,

    /**
     * Среднее.
     */
    Medium,

    /**
     * Низкое.
     */
    Low
}
