/*
 * Serializable tooltip text with an optional reference string.
 */
package app.loyalty

import java.io.Serializable

class ToolTip(
    val text: String,
    val reference: String?
) : Serializable
