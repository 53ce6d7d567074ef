/*
 * Animates falling snow. A coroutine loop moves the flakes, drops those past the bottom,
 * periodically spawns new ones at the top, and publishes a new SnowFlakeList into state, which the
 * Canvas redraws from. Positions are fractions of the canvas size, and the loop only updates while
 * the lifecycle is RESUMED.
 */
package app.snow

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.random.Random
import ru.altavan.core_flagr.api.entity.SnowMapOverlayConfiguration

@Composable
fun SnowView(config: SnowMapOverlayConfiguration) {
    // The state is remembered without a key, so existing flakes persist when config changes and
    // only the loop restarts.
    val flakesState = remember { mutableStateOf(SnowFlakeList()) }

    Canvas(modifier = Modifier.fillMaxSize()) {
        val canvasWidth = size.width
        val canvasHeight = size.height

        val flakes = flakesState.value.snowFlakes

        flakes.forEach { flake ->
            drawCircle(
                color = Color.White,
                radius = flake.radius,
                center = Offset(
                    flake.relativePositionX * canvasWidth,
                    flake.relativePositionY * canvasHeight
                )
            )
        }
    }
    val coroutineScope = rememberCoroutineScope()
    val owner = LocalLifecycleOwner.current
    DisposableEffect(key1 = config) {
        val job = coroutineScope.launch {
            var ticksToSkip = 0
            // The tick delay is clamped to at least 16 ms, so a configured 10 ms becomes 16.
            val delayPerTickMillis = max(16L, config.delayPerTickMillis)

            while (isActive) {
                // When the lifecycle is not resumed, the loop keeps sleeping but neither moves
                // flakes nor counts ticks.
                if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    // Move flakes
                    flakesState.value.snowFlakes.forEach { flake ->
                        flake.relativePositionX =
                            (flake.relativePositionX + flake.horizontalSpeed).wrapPosition()
                        flake.relativePositionY += flake.verticalSpeed
                    }

                    // Remove invisible
                    val newList = SnowFlakeList(flakesState.value.snowFlakes.filter {
                        // A flake is removed once its center reaches the canvas bottom, at Y of 1
                        // or more.
                        it.relativePositionY < 1f
                    })

                    // Add new flakes
                    if (ticksToSkip == config.ticksBeforeAddingFlakes) {
                        ticksToSkip = 0

                        val flakesToAdd = List(config.flakesCountPerCreation) {
                            // distCoeff lies in [1, maximumDistanceCoefficient). With a maximum of
                            // 3 and nextFloat 0.5 it is 2, which doubles the radius, fall speed
                            // and drift range.
                            val distCoeff = Random.nextFloat() * (config.maximumDistanceCoefficient - 1) + 1
                            Snowflake(
                                radius = config.flakeDefaultRadius * distCoeff,
                                relativePositionX = Random.nextFloat(),
                                relativePositionY = 0f,
                                horizontalSpeed = (Random.nextFloat() * 2 - 1) * config.windPowerCoefficient * distCoeff,
                                verticalSpeed = config.flakeVerticalMovePerTick * distCoeff
                            )
                        }
                        newList.snowFlakes = newList.snowFlakes + flakesToAdd
                    } else {
                        ticksToSkip += 1
                    }

                    // Positions were changed in place. The redraw comes from assigning a new
                    // SnowFlakeList instance, because that class uses identity equality.
                    flakesState.value = newList
                }

                delay(delayPerTickMillis)
            }
        }

        onDispose {
            job.cancel()
        }
    }
}

/**
 * Wraps by one unit: 1.2 becomes 0.2 and -0.1 becomes 0.9, so a flake drifting off one side
 * re-enters from the other.
 */
private fun Float.wrapPosition(): Float {
    return when {
        this > 1f -> this - 1f
        this < 0f -> this + 1
        else -> this
    }
}
