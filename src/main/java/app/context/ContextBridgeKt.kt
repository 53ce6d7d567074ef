package app.context

import kotlin.coroutines.CoroutineContext
import analytics.AnalyticsInteractor
import analytics.ContextEntry

/**
 * Wraps the current interactor extended with this entry, so the entry builds on the caller's
 * context rather than on the root.
 */
fun ContextEntry.toContext(): CoroutineContext = ContextElement(AnalyticsInteractor.current().withEntry(this))

// Falls back to the root context when the coroutine context carries no element.
fun CoroutineContext.contextOf(): AnalyticsInteractor {
    return if (get(ContextElement.KEY) != null) (this[ContextElement.KEY] as ContextElement).context
    else AnalyticsInteractor.root()
}
