/*
 * Serializable wrapper around one BindingType value, passable as a serialized object.
 */
package app.payment.method

import java.io.Serializable

class BindingHolder(val bindingType: BindingType) : Serializable
