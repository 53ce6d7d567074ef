package app.payment.model4

/**
 * Visual type of the mini widget
 */
enum class WidgetType {
    /**
     * Mini widget
     */
    MINI_WIDGET,

    /**
     * Button
     */
    BUTTON,
}
