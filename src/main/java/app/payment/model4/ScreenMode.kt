package app.payment.model4

/**
 * Enum represented Screen open mode
 */
enum class ScreenMode {
    /** Depends on device
     */
    DYNAMIC,

    /** Open as top general screen*/
    TOP,

    /* Open as full screen*/
    FULL_SCREEN,
}
