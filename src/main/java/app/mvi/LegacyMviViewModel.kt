package app.mvi

import androidx.lifecycle.ViewModel
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

@Deprecated("Use BaseViewModel instead")
abstract class LegacyMviViewModel<STATE : Any, SIDE_EFFECT : Any, EVENT : Any>(
    initialState: STATE
) : ViewModel(), ContainerHost<STATE, SIDE_EFFECT> {
    /**
     * Created once per ViewModel, so every read of the container returns the same instance.
     */
    private val stateStore: Container<STATE, SIDE_EFFECT> = container(initialState)

    override val container: Container<STATE, SIDE_EFFECT> get() = stateStore

    /**
     * Handles an event from the UI; view models that take events override it or [onEvent].
     */
    open fun handleEvent(event: EVENT) {}

    /**
     * The other name screens send events under; it hands them to [handleEvent] unless overridden.
     */
    open fun onEvent(event: EVENT) = handleEvent(event)
}
