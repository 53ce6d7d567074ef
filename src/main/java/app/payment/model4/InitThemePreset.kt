/*
 * Serializable preset type with no fields, so instances carry no state.
 */
package app.payment.model4

import java.io.Serializable

class InitThemePreset() : Serializable {

}
