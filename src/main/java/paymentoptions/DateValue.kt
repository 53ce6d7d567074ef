/*
 * Serializable pair of a date held as a String and an optional hint.
 */
package paymentoptions

import java.io.Serializable

class DateValue(
    val date: String,
    val hint: String?
) : Serializable
