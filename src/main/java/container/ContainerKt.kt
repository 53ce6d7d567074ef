package container

import kotlinx.coroutines.CoroutineScope
import uj.b_2

/**
 * Creates a [Container] that can be used to implement the [ContainerHost] interface.
 *
 * @see ContainerHost
 *
 * @param initialState the initial state of this container.
 * @param buildSettings the settings that will be used for this [Container]. Note that this block will be run eagerly, not
 * lazily
 * @param onCreate an optional block the [Container] is created with.
 *
 * @return the [Container]
 */
fun <STATE : Any, SIDE_EFFECT : Any> CoroutineScope.container(
    initialState: STATE,
    buildSettings: ContainerSettingsBuilder.() -> Unit,
    onCreate: (suspend b_2<STATE, SIDE_EFFECT>.() -> Unit)?
): Container<STATE, SIDE_EFFECT> {
    // Settings are built eagerly here from a fresh builder. Both branches below share this
    // context.
    val containerContext = org.orbitmvi.orbit.internal.b_2<STATE, SIDE_EFFECT>(
        initialState,
        this,
        ContainerSettingsBuilder().apply(buildSettings).settings
    )

    // Without onCreate the context is used as is. Otherwise it is wrapped so that onCreate runs
    // with a b_2 built from the block's receiver.
    return if (onCreate == null) {
        org.orbitmvi.orbit.internal.d_2(
            initialState,
            this,
            containerContext
        )
    } else {
        org.orbitmvi.orbit.internal.d_2(
            initialState,
            this,
            org.orbitmvi.orbit.internal.a_2(containerContext) {
                onCreate.invoke(b_2(this))
            }
        )
    }
}
