package app.auth2

/**
 * Gives the data layer the text of a failed request that brought no message of its own (an empty
 * or unreadable body). The app binds app.endpoints.AppNameProvider, which reads it from the
 * string resources; repositories resolve it from Koin on their failure paths (some under the
 * name ErrorMessageProvider).
 */
interface ApiConfig {
    fun getBaseUrl(): String

    fun getDefaultErrorMessage(): String = getBaseUrl()

    fun getDefaultMessage(): String = getBaseUrl()
}
