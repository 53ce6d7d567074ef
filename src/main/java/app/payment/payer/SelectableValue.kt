/*
 * Serializable optional text value paired with a flag that says whether it is selected.
 */
package app.payment.payer

import java.io.Serializable

class SelectableValue(val value: String?, val isSelected: Boolean) : Serializable
