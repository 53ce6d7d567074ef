/*
 * Holds one rule string in a private field of a serializable value, with no accessor.
 */
package app.loyalty

import java.io.Serializable

class ActionRule(private val rule: String) : Serializable
