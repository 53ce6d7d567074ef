package app.logging2

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import xj.f_2

/**
 * [CoroutineContext.Element] that propagates MDC (Mapped Diagnostic Context) across coroutines.
 */
/**
 * Creates a MDC context with given [contextMap].
 * By default it is taken from the invoker coroutine.
 */
class MdcContextElement(
    private val contextMap: MutableMap<String, String>? = f_2.c()
) : AbstractCoroutineContextElement(MdcContextKey), ThreadContextElement<MutableMap<String, String>?> {

    /**
     * A null map takes the f_2.a() branch instead of being passed to f_2.f.
     */
    private fun setMdcContext(contextMap: MutableMap<String, String>?) {
        if (contextMap == null) {
            f_2.a()
        } else {
            f_2.f(contextMap)
        }
    }

    /**
     * Returns the state from before this element's map was applied; restoreThreadContext receives it back as
     * oldState and reapplies it.
     */
    override fun updateThreadContext(context: CoroutineContext): MutableMap<String, String>? {
        val oldState = f_2.c()
        setMdcContext(contextMap)
        return oldState
    }

    override fun restoreThreadContext(context: CoroutineContext, oldState: MutableMap<String, String>?) {
        setMdcContext(oldState)
    }

    /**
     * Key of [MdcContextElement] in [CoroutineContext].
     */
    companion object MdcContextKey : CoroutineContext.Key<MdcContextElement>
}
