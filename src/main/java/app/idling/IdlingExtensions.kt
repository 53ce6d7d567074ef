/*
 * When registerIdling is true, acquires the container's idling registry before the block and
 * releases it in finally, so a throwing block still releases.
 */
package app.idling

import mvi.container.ContainerContext

suspend fun <STATE : Any, SIDE_EFFECT : Any> ContainerContext<STATE, SIDE_EFFECT>.withIdling(
    registerIdling: Boolean,
    block: suspend ContainerContext<STATE, SIDE_EFFECT>.() -> Unit
) {
    if (registerIdling) (this.settings.idlingRegistry).acquire()
    try {
        block()
    } finally {
        if (registerIdling) (this.settings.idlingRegistry).release()
    }
}
