/*
 * Holds two optional calendar bounds; only minDate is readable from outside.
 */
package app.payment.model5

import java.io.Serializable
import java.util.Calendar

class DateRange(val minDate: Calendar? = null, private val maxDate: Calendar? = null) : Serializable
