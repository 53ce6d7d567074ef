package container

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import app.idling.IdlingResource
import app.idling.NoOpIdlingResource

/**
 * This is an immutable data class, so changing a value means making a copy.
 */
data class ContainerSettings(
    /**
     * The buffer size for side effects.
     */
    val sideEffectBufferSize: Int = -2,
    /**
     * The registry that will be used for idling resource management.
     */
    val idlingRegistry: IdlingResource = NoOpIdlingResource(),
    /**
     * Specifies the event loop dispatcher.
     */
    val eventLoopDispatcher: CoroutineDispatcher = Dispatchers.Default,
    /**
     * Specifies the dispatcher in which intents are launched.
     */
    val intentLaunchingDispatcher: CoroutineDispatcher = Dispatchers.Unconfined,
    /**
     * Specifies an exception handler for this [Container].
     */
    val exceptionHandler: CoroutineExceptionHandler? = null,
    /**
     * The stop timeout used when repeating on subscription.
     */
    val repeatOnSubscribedStopTimeout: Long = 100L
) {
    /**
     * This replaces the generated toString. The output is labelled RealSettings, not
     * ContainerSettings.
     */
    override fun toString(): String =
        "RealSettings(sideEffectBufferSize=" + sideEffectBufferSize + ", idlingRegistry=" + idlingRegistry +
            ", eventLoopDispatcher=" + eventLoopDispatcher + ", intentLaunchingDispatcher=" + intentLaunchingDispatcher +
            ", exceptionHandler=" + exceptionHandler + ", repeatOnSubscribedStopTimeout=" + repeatOnSubscribedStopTimeout +
            ")"
}
