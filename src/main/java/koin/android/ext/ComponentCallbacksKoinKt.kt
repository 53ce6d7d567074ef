/*
 * Uses the receiver's own getKoin() if it is aj.a_2, otherwise bj.b_2.a.get().
 */
package koin.android.ext

import android.content.ComponentCallbacks

fun ComponentCallbacks.getKoin(): Zi.a_2 {
    return if (this is aj.a_2) {
        this.getKoin()
    } else {
        bj.b_2.a.get()
    }
}
