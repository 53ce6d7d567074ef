/*
 * Immutable state with optional url, name and email, where isLoading starts true.
 */
package chat.viewmodel

data class WebViewRalneVikState(
    val url: String? = null,
    val name: String? = null,
    val email: String? = null,
    val isLoading: Boolean = true
)
