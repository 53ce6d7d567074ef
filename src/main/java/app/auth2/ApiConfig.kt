package app.auth2

/**
 * Gives the text shown when a request fails with nothing better to say (AppNameProvider reads it
 * from the app's strings). Repositories resolve it from Koin only on their error paths.
 */
abstract class ApiConfig {

    abstract fun getBaseUrl(): String

    val baseUrl: String
        @JvmName("baseUrlValue") get() = getBaseUrl()

    fun defaultErrorMessage(): String = getBaseUrl()

    @JvmName("defaultErrorMessageValue")
    fun getDefaultErrorMessage(): String = getBaseUrl()

    fun getErrorMessage(): String = getBaseUrl()

    val defaultErrorMessage: String
        get() = getBaseUrl()

    val defaultMessage: String
        @JvmName("defaultMessageValue") get() = getBaseUrl()

    fun getDefaultMessage(): String = getBaseUrl()

    fun defaultMessage(): String = getBaseUrl()
}

/**
 * The same provider under the name some repositories inject.
 */
typealias ErrorMessageProvider = ApiConfig
