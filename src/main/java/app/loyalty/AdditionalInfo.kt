/*
 * Serializable extra info: display text, an optional image URL, and a privately held action rule.
 */
package app.loyalty

import java.io.Serializable

class AdditionalInfo(
    val text: String,
    val imageUrl: String?,
    private val action: ActionRule?
) : Serializable
