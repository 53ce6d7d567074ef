/*
 * Defaults give the starting state: no url, loading on, empty payload; all fields are val, so each
 * change needs a new instance.
 */
package app.cardbinding

data class YookassaState(
    val url: String? = null,
    val isUrlLoading: Boolean = true,
    val payload: Map<String, String> = mapOf()
)
