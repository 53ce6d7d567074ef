/*
 * Checks the receiver types in order and the first match wins; otherwise it falls back to
 * bj.b_2.a.get().g().d().
 */
package koin.android.ext

import android.content.ComponentCallbacks

fun ComponentCallbacks.getScope(): lj.a_2 {
    return if (this is Si.a_2) {
        this.a()
    } else if (this is aj.b_2) {
        this.a()
    } else if (this is aj.a_2) {
        this.getKoin().g().d()
    } else {
        bj.b_2.a.get().g().d()
    }
}
