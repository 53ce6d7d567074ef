package container

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.compose.collectSideEffect
import org.orbitmvi.orbit.compose.collectAsState as orbitCollectAsState

/** The host's state as Compose state, under the name the debts sheet imports from this package. */
@Composable
fun <STATE : Any, SIDE_EFFECT : Any> ContainerHost<STATE, SIDE_EFFECT>.collectAsState(): State<STATE> =
    orbitCollectAsState()

/** Hands each side effect of the host to [onEffect] while the screen is started. */
@Composable
fun <STATE : Any, SIDE_EFFECT : Any> ContainerHost<STATE, SIDE_EFFECT>.collectEffects(onEffect: (SIDE_EFFECT) -> Unit) =
    collectSideEffect { onEffect(it) }
