/*
 * Supplies Compose Modifier extensions for click handling, drawing an Android drawable resource
 * behind content, conditional chaining, a shimmer placeholder and test identifiers. Both debounced
 * click helpers work the same way: each remembers an interaction source and a coroutine scope, and
 * on click launches a Main-dispatcher coroutine that passes the duration and callback to
 * ClickDebouncer.debounceClick. They differ only in whether a ripple is shown. The drawable helper
 * resolves the resource from the current context and returns the unchanged modifier when the
 * lookup yields null.
 */
package modifier2

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.updateBounds
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.placeholder
import com.google.accompanist.placeholder.material.shimmer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.config.DesignSystem

/**
 * Consumes taps with no indication and an empty handler, so the element absorbs clicks instead of
 * letting them reach whatever lies underneath it.
 */
@Composable
fun Modifier.blockClicksThroughView(): Modifier {
    return clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null
    ) {
        // no op
    }
}

/**
 * Ripple-indicated click; bounded keeps the ripple inside the element's bounds, and duration (500
 * by default) is handed to the debouncer unchanged.
 */
@Composable
fun Modifier.defaultClickable(
    enabled: Boolean = true,
    bounded: Boolean = true,
    duration: Long = 500L,
    onClick: () -> Unit
): Modifier {
    val coroutineScope = rememberCoroutineScope()
    val interactionSource = remember { MutableInteractionSource() }
    return clickable(
        interactionSource = interactionSource,
        indication =
            ripple(
                bounded = bounded
            ),
        enabled = enabled
    ) {
        // The click handler returns at once; onClick runs inside the launched coroutine, so it
        // happens on a later main-thread dispatch and is cancelled along with the remembered scope
        // if this composable leaves composition.
        coroutineScope.launch(Dispatchers.Main) { ClickDebouncer.debounceClick(duration, onClick) }
    }
}

@Composable
fun Modifier.draw9Patch(@DrawableRes resId: Int): Modifier {
    // Looked up again on every recomposition; a null result leaves the modifier unchanged, so
    // nothing is drawn.
    val drawable = ContextCompat.getDrawable(LocalContext.current, resId)
    return if (drawable != null) {
        drawBehind {
            drawNinePatch(drawable)
        }
    } else {
        this
    }
}

private fun DrawScope.drawNinePatch(drawable: Drawable) {
    // Bounds follow the current draw size truncated to whole pixels, e.g. a 120.6 x 48.9 px area
    // gives bounds 0,0 to 120,48, so the drawable is stretched over the element on each draw.
    drawable.updateBounds(left = 0, top = 0, right = size.width.toInt(), bottom = size.height.toInt())
    drawable.draw(drawContext.canvas.nativeCanvas)
}

/**
 * The lambda receives the current chain and its result replaces it, so it must build on the given
 * modifier rather than start from a fresh Modifier, or everything chained before is dropped.
 */
@Composable
fun Modifier.`if`(condition: Boolean, then: @Composable (Modifier) -> Modifier): Modifier =
    if (condition) {
        then(this)
    } else {
        this
    }

/**
 * Same debounced click path as defaultClickable, but with no visual indication at all.
 */
@Composable
fun Modifier.invisibleClickable(
    enabled: Boolean = true,
    duration: Long = 500L,
    onClick: () -> Unit
): Modifier {
    val coroutineScope = rememberCoroutineScope()
    val interactionSource = remember { MutableInteractionSource() }
    return clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled
    ) {
        coroutineScope.launch(Dispatchers.Main) { ClickDebouncer.debounceClick(duration, onClick) }
    }
}

@Deprecated("use shimmerPlaceholder", replaceWith = ReplaceWith("shimmerPlaceholder()", imports = ["com.example.uikit.theme.widgets.shimmerPlaceholder"]))
@Composable
fun Modifier.shimmerModifier(
    shape: Shape = DesignSystem.elevations.placeholder.shape,
    color: Color = DesignSystem.colors.background.skeleton
): Modifier = placeholder(
    visible = true,
    color = color,
    shape = shape,
    highlight = PlaceholderHighlight.shimmer()
)

/**
 * One semantics block sets the tag three ways: as the test tag, exposed as a resource id for UI
 * Automator lookups, and as the content description, which accessibility services will read aloud.
 */
fun Modifier.testId(tag: String): Modifier =
    semantics {
        applyTestId(tag)
    }

@OptIn(ExperimentalComposeUiApi::class)
private fun SemanticsPropertyReceiver.applyTestId(tag: String) {
    testTagsAsResourceId = true
    testTag = tag
    contentDescription = tag
}
