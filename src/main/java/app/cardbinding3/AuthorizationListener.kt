package app.cardbinding3

/**
 * Интерфейс для обработки результата авторизации
 */
interface AuthorizationListener {
    /**
     * Вызывается при успешном завершении авторизации
     */
    fun onAuthorizationCompleted(md: String, paRes: String)
    
    /**
     * Вызывается при ошибке авторизации
     */
    fun onAuthorizationFailed(error: String?)
}
