package fragmentcallbacks

import events.Event

/**
 * Callback through which an implementer is handed an Event to handle.
 */
interface EventListener {
    fun onEvent(event: Event)
}
