package app.ui.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.modifier.appClickable

/**
 * A debounced click on the element, with the ripple unless withIndication is false.
 */
@Composable
fun Modifier.launchClick(withIndication: Boolean = true, onClick: () -> Unit): Modifier =
    appClickable(showRipple = withIndication, onClick = onClick)
