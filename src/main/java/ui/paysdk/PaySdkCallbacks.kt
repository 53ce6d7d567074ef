package ui.paysdk

/**
 * Интерфейс для взаимодействия с колбэками вью модели PaySdkViewModel
 */
internal interface PaySdkCallbacks {

    /** Вызывается для закрытия PaySdk флоу */
    fun close()

    /**
     * PaySdkViewModel implements this as a no-op.
     */
    fun reset()
}
