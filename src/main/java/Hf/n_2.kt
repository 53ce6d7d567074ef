/*
 * Extension helpers that pass a key and the value's toString() to g on the receiver's a() chain,
 * doing nothing when the value is null.
 */
@file:JvmName("n_2")

package Hf

import Mf.A_2
import Mf.g_2
import Mf.x_2

fun A_2.a(contentType: g_2) {
    a().g(x_2.a.c(), contentType.toString())
}

fun A_2.b(key: String, value: Any?) {
    value?.let { a().g(key, it.toString()) }
}

fun f_2.c(key: String, value: Any?) {
    value?.let { j().k().g(key, it.toString()) }
}
