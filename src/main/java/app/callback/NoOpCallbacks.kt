package app.callback

import E3.a_2

private val noOp: (a_2) -> Unit = { _ -> }

/**
 * One shared lambda serves every T, because function parameters are contravariant and no cast is
 * needed.
 */
fun <T : a_2> getNoOp(): (T) -> Unit = noOp
