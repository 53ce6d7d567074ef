/*
 * Supplies one shared do-nothing callback for any view binding type.
 */
package app.callback

import androidx.viewbinding.ViewBinding

private val noOp: (ViewBinding) -> Unit = { _ -> }

/**
 * Function types take parameters contravariantly, so the single stored lambda fits every T without
 * a new allocation.
 */
fun <T : ViewBinding> getNoOp(): (T) -> Unit = noOp
