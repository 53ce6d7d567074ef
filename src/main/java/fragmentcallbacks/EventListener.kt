package fragmentcallbacks

import events.AppColors as Event

/**
 * Receives each Event delivered to the implementer.
 */
interface EventListener {
    fun onEvent(event: Event)
}
