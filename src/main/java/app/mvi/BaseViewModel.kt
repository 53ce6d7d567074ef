package app.mvi

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base ViewModel that provides MVI architecture.
 */
abstract class BaseViewModel<STATE : Any, SIDE_EFFECT : Any, EVENT : Any>(
    initialState: STATE
) : ViewModel() {

    private val _state = MutableStateFlow(initialState)
    /**
     * Mutable state flow for internal use to update the UI state.
     */
    protected val state: MutableStateFlow<STATE> get() = _state

    /**
     * Current UI state immutable snapshot.
     */
    protected val currentState: STATE get() = state.value

    /** The same state flow under the names the screens' view models use. */
    protected val mutableState: MutableStateFlow<STATE> get() = _state
    protected val stateFlow: StateFlow<STATE> get() = _state

    /**
     * UI state exposed as a read-only flow.
     */
    val uiState: StateFlow<STATE> get() = _state

    /**
     * Side effects from the ViewModel to the UI.
     */
    private var sideEffectObserver: ((SIDE_EFFECT) -> Unit)? = null
    private val pendingSideEffects = mutableListOf<SIDE_EFFECT>()


    /**
     * Delivers a side effect to the current observer, or buffers it until one is attached.
     */
    protected suspend fun emitSideEffect(sideEffect: SIDE_EFFECT) {
        // Observer and buffer are only touched on the main thread, so the plain list needs no lock
        // and delivery keeps emission order.
        withContext(Dispatchers.Main.immediate) {
            if (sideEffectObserver != null) {
                sideEffectObserver!!.invoke(sideEffect)
            } else {
                pendingSideEffects.add(sideEffect)
            }
        }
    }

    /** emitSideEffect under the name some view models call it by. */
    internal suspend fun emitEffect(effect: SIDE_EFFECT) = emitSideEffect(effect)

    /**
     * Handles an event sent by the view. Screens override onEvent, handleEvent or onUiEvent (all
     * names are in use, by views and view models alike); each one hands the event to the overridden
     * one, so a view may call any.
     */
    open fun onEvent(event: EVENT) = route(event, "onEvent")

    open fun handleEvent(event: EVENT) = route(event, "handleEvent")

    /** The third name screens' view models override (onUiEvent). */
    open fun onUiEvent(event: EVENT) = route(event, "onUiEvent")

    private fun route(event: EVENT, from: String) {
        when {
            from != "onEvent" && overrides("onEvent") -> onEvent(event)
            from != "handleEvent" && overrides("handleEvent") -> handleEvent(event)
            from != "onUiEvent" && overrides("onUiEvent") -> onUiEvent(event)
        }
    }

    private fun overrides(name: String): Boolean =
        javaClass.getMethod(name, Any::class.java).declaringClass != BaseViewModel::class.java

    /** The same as updateState, under the name several view models use: the reducer gets the state. */
    protected suspend fun reduce(reducer: (STATE) -> STATE) = updateState { reducer(it) }

    /** The same as emitSideEffect, under the name several view models use. */
    protected suspend fun sendSideEffect(sideEffect: SIDE_EFFECT) = emitSideEffect(sideEffect)

    /** The same as updateState, under the name some view models use. */
    protected suspend fun setState(reducer: STATE.(STATE) -> STATE) = updateState(reducer)

    /** The same as emitSideEffect, under the name some view models use. */
    protected suspend fun setSideEffect(sideEffect: SIDE_EFFECT) = emitSideEffect(sideEffect)

    /** The same as emitSideEffect, under the name the minute-package view model uses. */
    protected suspend fun sendAction(sideEffect: SIDE_EFFECT) = emitSideEffect(sideEffect)

    /** The same as emitSideEffect, under the name the card form's view model uses. */
    protected suspend fun postEffect(sideEffect: SIDE_EFFECT) = emitSideEffect(sideEffect)

    /**
     * Internal function to update the UI state. The reducer gets the current state both as its
     * receiver and as its argument.
     */
    internal suspend fun updateState(reducer: STATE.(STATE) -> STATE) {
        withContext(Dispatchers.Main.immediate) {
            // The reducer does not suspend, so reading and emitting run back to back on the main
            // thread and concurrent updates cannot overwrite each other.
            state.emit(state.value.let { it.reducer(it) })
        }
    }


    /**
     * The name the screens use for [collectAsState].
     */
    @Composable
    fun collectState(): State<STATE> = collectAsState()

    /**
     * The name some screens use for [collectAsState].
     */
    @Composable
    fun observeAsState(): State<STATE> = collectAsState()

    /**
     * The name the screens use for [collectSideEffect].
     */
    @Composable
    fun collectEffects(onSideEffect: (SIDE_EFFECT) -> Unit) = collectSideEffect(onSideEffect)

    /**
     * The name some screens use for [collectSideEffect].
     */
    @Composable
    fun collectEffect(onSideEffect: (SIDE_EFFECT) -> Unit) = collectSideEffect(onSideEffect)

    /**
     * Collect UI state as flow and recompose UI widgets when state changes.
     */
    @Composable
    fun collectAsState(): State<STATE> = uiState.collectAsState()

    /**
     * Collect side effects from the ViewModel as events and update UI accordingly.
     * Side effects are delivered between ON_START and ON_STOP; buffered ones are replayed on start.
     */
    @Composable
    public fun collectSideEffect(onSideEffect: (SIDE_EFFECT) -> Unit) {
        // Kept across recompositions so stop and dispose can cancel the job started on ON_START.
        var observer by remember { mutableStateOf<Job?>(null) }
        val lifecycleOwner = androidx.compose.ui.platform.LocalLifecycleOwner.current
        // Keyed on the lifecycle owner, so a new owner removes the old observer and registers a
        // fresh one.
        DisposableEffect(lifecycleOwner) {
            val lifecycleObserver = androidx.lifecycle.LifecycleEventObserver { _, event ->
                when (event) {
                    androidx.lifecycle.Lifecycle.Event.ON_START -> {
                        observer = viewModelScope.launch(Dispatchers.Main.immediate) {
                            // Waits for an earlier start job to end before this callback is
                            // installed.
                            observer?.cancelAndJoin()
                            sideEffectObserver = onSideEffect
                            // The observer is already set, so each buffered effect is delivered
                            // directly rather than buffered again, and the list is cleared once
                            // afterwards.
                            pendingSideEffects.forEach { emitSideEffect(it) }
                            pendingSideEffects.clear()
                        }
                    }

                    androidx.lifecycle.Lifecycle.Event.ON_STOP -> {
                        viewModelScope.launch(Dispatchers.Main.immediate) {
                            // From here on, effects are buffered until the next ON_START.
                            sideEffectObserver = null
                            observer?.cancelAndJoin()
                        }
                    }

                    else -> {}
                }
            }

            lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
            // Leaving composition without ON_STOP still detaches the callback.
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
                viewModelScope.launch(Dispatchers.Main.immediate) {
                    sideEffectObserver = null
                    observer?.cancelAndJoin()
                }
            }
        }
    }


}

/**
 * onEvent under the name the screens' views send their events by (an extension, so view models
 * that declare their own dispatch keep it).
 */
fun <EVENT : Any> BaseViewModel<*, *, EVENT>.dispatch(event: EVENT) = onEvent(event)
