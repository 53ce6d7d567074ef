/*
 * Serializable pair of a text and a commission, both kept as strings.
 */
package app.sbp.model

import java.io.Serializable

class CommissionItem(val text: String, val commission: String) : Serializable
