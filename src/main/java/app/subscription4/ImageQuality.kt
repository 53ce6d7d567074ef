package app.subscription4

/**
 * Качество фотографии.
 */
internal enum class ImageQuality {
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
