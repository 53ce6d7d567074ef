/*
 * Wraps another container, actual, and forwards each member to it, launching onCreate at most once
 * per instance on first use. Calling b and starting collection of the flows returned by c or d
 * both call h, and the lambdas given to c_2.a for d and e call it too. h flips c from 0 to 1 with
 * compare-and-set, so among concurrent callers just one passes actual and onCreate to uj.c_2.a.
 */
package org.orbitmvi.orbit.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import mvi.container.ContainerContext
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class a_2<STATE : Any, SIDE_EFFECT : Any>(
    private val actual: pj.a_2<STATE, SIDE_EFFECT>,
    private val onCreate: suspend tj.a_2<STATE, SIDE_EFFECT>.() -> Unit,
) : pj.a_2<STATE, SIDE_EFFECT> {

    // Accessed by name through the field updater below; becomes 1 once onCreate has been launched
    @Volatile
    private var c = 0

    companion object {
        /**
         * The updater finds the volatile int field by the name "c", so renaming that field makes
         * class initialization fail.
         */
        private val h = AtomicIntegerFieldUpdater.newUpdater(
            a_2::class.java,
            "c"
        )
    }

    private val d = c_2.a(g().a()) { h() }

    private val e = c_2.a(g().e()) { h() }

    /**
     * The flow is cold: h runs each time collection starts, not when the container is built, and
     * repeat calls are no-ops.
     */
    private val f: Flow<SIDE_EFFECT> = flow {
        h()
        emitAll(g().d())
    }

    private val g: Flow<SIDE_EFFECT> = flow {
        h()
        emitAll(g().c())
    }

    override fun a() = d

    /**
     * h runs before the intent is forwarded, so the onCreate launch is requested ahead of the
     * first intent.
     */
    override suspend fun b(orbitIntent: suspend ContainerContext<STATE, SIDE_EFFECT>.() -> Unit) {
        h()
        return g().b(orbitIntent)
    }

    override fun c(): Flow<SIDE_EFFECT> = g

    override fun d(): Flow<SIDE_EFFECT> = f

    override fun e() = e

    fun g(): pj.a_2<STATE, SIDE_EFFECT> = actual

    private fun h() {
        // A second or concurrent caller sees 1, fails the swap and skips the launch.
        if (h.compareAndSet(this, 0, 1)) {
            uj.c_2.a(g(), false, onCreate)
        }
    }
}
