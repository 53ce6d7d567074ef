package app.auth2

/**
 * Gives the data layer the text of a failed request that brought no message of its own (an empty
 * or unreadable body). The app binds app.endpoints.AppNameProvider, which reads it from the
 * string resources; repositories resolve it from Koin on their failure paths (some under the
 * name ErrorMessageProvider). An abstract class rather than an interface, so the property names
 * some repositories read (baseUrl, defaultErrorMessage, defaultMessage) can stand beside the
 * functions of the same meaning.
 */
abstract class ApiConfig {
    abstract fun getBaseUrl(): String

    fun getDefaultErrorMessage(): String = getBaseUrl()

    fun getDefaultMessage(): String = getBaseUrl()

    fun defaultErrorMessage(): String = getBaseUrl()

    fun getErrorMessage(): String = getBaseUrl()

    fun defaultMessage(): String = getBaseUrl()

    val baseUrl: String
        @JvmName("baseUrlValue") get() = getBaseUrl()

    val defaultErrorMessage: String
        @JvmName("defaultErrorMessageValue") get() = getBaseUrl()

    val defaultMessage: String
        @JvmName("defaultMessageValue") get() = getBaseUrl()

    val unexpected: String
        @JvmName("unexpectedValue") get() = getBaseUrl()

    companion object {
        /** The bound provider's text, for callers that have no instance at hand. */
        fun defaultMessage(): String? = ErrorMapper.defaultMessage()
    }
}

/**
 * The same provider under the name some repositories inject.
 */
typealias ErrorMessageProvider = ApiConfig
